/*
 * Event that carries a list of StudentSearchBean student entries. The constructor and setList keep
 * the reference they are given, so later changes to that list show through getList.
 */
package net.dravelor.lixing.ui.bean;

import java.util.List;

import net.dravelor.lixing.match.bean.StudentSearchBean;

//选择报名条件学生
public class SeletctStuEvent {

    private List<StudentSearchBean.DataBean.ListBean.StudentBean> list;

    public SeletctStuEvent(List<StudentSearchBean.DataBean.ListBean.StudentBean> list) {
        this.list = list;
    }

    public List<StudentSearchBean.DataBean.ListBean.StudentBean> getList() {
        return list;
    }

    public void setList(List<StudentSearchBean.DataBean.ListBean.StudentBean> list) {
        this.list = list;
    }
}
