package net.dravelor.lixing.match.bean;

/**
 * A team picked for the home (isZhu 0) or away side, posted back to the schedule screen.
 */
public class SelectTeam {
    private int isZhu;
    private int id;
    private String name;

    /**
     * The empty constructor leaves isZhu at 0, which is the home side, with id 0 and a null name.
     */
    public SelectTeam() {
    }

    public SelectTeam(int isZhu, int id, String name) {
        this.isZhu = isZhu;
        this.id = id;
        this.name = name;
    }

    /**
     * isZhu has no setter; any value other than 0 means the away side.
     */
    public int getIsZhu() {
        return isZhu;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
