/*
 * Turns a duration in milliseconds into hh:mm:ss text and leaves out the hour part when it is
 * zero. For example, 3,725,000 ms gives hour 1, minute 2 and second 5, which reads 01:02:05.
 */
package net.dravelor.lixing.ui.util;

public class Formatter {

    public static String formatTime(int duration) {
        duration /= 1000;
        int sec = duration % 60;
        duration /= 60;
        int min = duration % 60;
        duration /= 60;
        int hour = duration;
        String text = "";
        if (hour > 9) text = hour + ":";
        else if (hour > 0) text = "0" + hour + ":";
        if (min > 9) text += min + ":";
        else if (min > 0) text += "0" + min + ":";
        else text += "00:";
        if (sec > 9) text += sec;
        else if (sec > 0) text += "0" + sec;
        else text += "00";
        return text;
    }

}
