package net.dravelor.lixing.ui.bean;

//监听账号已退出或删除
public class CheckZhangHaoEvent {
}
