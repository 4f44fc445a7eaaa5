package net.dravelor.lixing.ui.bean;

/**
 * 退出应用
 */
public class Exitevent {
}
