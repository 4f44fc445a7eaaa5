/* Part of the backend stand-in (see Backend): a refusal, answered as {"error": n, "message": ...}. */
package backend;

public final class Reply extends RuntimeException {
    public final int error;

    public Reply(String message) {
        this(1, message);
    }

    public Reply(int error, String message) {
        super(message);
        this.error = error;
    }
}
