/*
 * Shows entries in two lists inside a bottom-anchored dialog, split by team: items whose team id
 * equals teamId1 go to the first RecyclerView and all others go to the second. One constructor
 * takes HistoryListBean items and calls initRV; the other takes RecordListBean items and calls
 * initRV2. setDataBean and setDataBean2 replace the data and regroup it. A delete tap asks for
 * confirmation through BaseHintDialog, then passes the item id, its position and the list number
 * to ClickListener. delete takes the same position and type, drops the row and recounts.
 */
package net.dravelor.lixing.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.bean.HistoryListBean;
import net.dravelor.lixing.ui.bean.RecordListBean;

/**
 * 历史操作
 */
public class HistoryListDialog extends Dialog {
    /**
     * Cast from the constructor argument, so callers must pass an Activity; it also owns the
     * confirmation dialogs.
     */
    private Activity context;
    /**
     * Each constructor fills only one of dataBean and dataBean2; the other stays null until its
     * setter is called.
     */
    private List<HistoryListBean.DataBean.ListBean> dataBean;
    private RecyclerView rcyList;
    private RecyclerView rcyList2;
    private TextView tvNum;
    /**
     * Both adapters are created by initRV or initRV2, so the setters and delete act on whichever
     * pair the constructor built.
     */
    private CommonRvAdapter mAdapter;
    private CommonRvAdapter mAdapter2;
    /**
     * May be null, in which case the delete buttons do nothing.
     */
    private ClickListener clickListener;
    private List<RecordListBean.DataBean.ListBean> dataBean2;
    /**
     * teamId1 decides the split; teamId2 is stored but never compared, so any team other than
     * teamId1 lands in the second list.
     */
    private int teamId1;
    private int teamId2;

    public HistoryListDialog(@NonNull Context context, List<HistoryListBean.DataBean.ListBean> dataBean, ClickListener clickListener, int teamId1, int teamId2) {
        super(context, R.style.BottomDialog);
        this.context = (Activity) context;
        this.dataBean = dataBean;
        this.clickListener = clickListener;
        this.teamId1 = teamId1;
        this.teamId2 = teamId2;

        // Layout, window size and view lookups happen here rather than in onCreate, so the lists
        // and the count exist right after construction, before show.
        setContentView(R.layout.dialog_history_list);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        // Full width, height from a dimension resource, anchored to the bottom of the screen.
        lp.height = (int) context.getResources().getDimension(R.dimen.dp_500);
        lp.gravity = Gravity.BOTTOM;

        window.setAttributes(lp);

        rcyList = findViewById(R.id.rcyList);
        rcyList2 = findViewById(R.id.rcyList2);
        tvNum = findViewById(R.id.tvNum);

        initRV();


    }


    /**
     * Both list parameters erase to List, so putting the listener first is what keeps the two
     * constructor signatures distinct.
     */
    public HistoryListDialog(@NonNull Context context, ClickListener clickListener, List<RecordListBean.DataBean.ListBean> dataBean2, int teamId1, int teamId2) {
        super(context, R.style.BottomDialog);
        this.context = (Activity) context;
        this.dataBean2 = dataBean2;
        this.clickListener = clickListener;
        this.teamId1 = teamId1;
        this.teamId2 = teamId2;


        setContentView(R.layout.dialog_history_list);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = (int) context.getResources().getDimension(R.dimen.dp_500);
        lp.gravity = Gravity.BOTTOM;

        window.setAttributes(lp);

        rcyList = findViewById(R.id.rcyList);
        rcyList2 = findViewById(R.id.rcyList2);
        tvNum = findViewById(R.id.tvNum);

        initRV2();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nothing is built here, because all setup already ran in the constructor.
        super.onCreate(savedInstanceState);


    }




    private void initRV() {
        mAdapter = new CommonRvAdapter<HistoryListBean.DataBean.ListBean>(R.layout.item_history_list_dialog) {
            @Override
            protected void convert(CommonViewHolder holder, HistoryListBean.DataBean.ListBean item, int position) {
                // sub values up to 4 show as a numbered period and higher ones as extra periods
                // counted from 1: sub 3 gives 第3节, sub 6 gives 加时2.
                String subName = item.getSub() > 4 ? "加时" + (item.getSub() - 4) : "第" + item.getSub() + "节";
                holder.setText(R.id.tvName, item.getContent() + "(" + subName + ")");
                holder.setText(R.id.tvTime, item.getAdd_time() + "");

                holder.getView(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // The callback fires only after the user confirms. Type 1 marks the
                            // first list, and the position is the one captured when this row was
                            // bound.
                            BaseHintDialog dialog = new BaseHintDialog(HistoryListDialog.this.context, "删除此条记录", new BaseHintDialog.ClickListener() {
                                @Override
                                public void click() {
                                    clickListener.click(item.getId(), position, 1);
                                }
                            });
                            dialog.show();

                        }
                    }
                });

            }
        };
        LinearLayoutManager llm = new LinearLayoutManager(context);
        rcyList.setLayoutManager(llm);
        rcyList.setAdapter(mAdapter);

        // A null dataBean list is counted as zero entries here.
        tvNum.setText("共" + (dataBean == null ? 0 : dataBean.size()) + "条");


        // Same row binding as the first list, but it reports type 2, which matches the else branch
        // of delete.
        mAdapter2 = new CommonRvAdapter<HistoryListBean.DataBean.ListBean>(R.layout.item_history_list_dialog) {
            @Override
            protected void convert(CommonViewHolder holder, HistoryListBean.DataBean.ListBean item, int position) {
                String subName = item.getSub() > 4 ? "加时" + (item.getSub() - 4) : "第" + item.getSub() + "节";
                holder.setText(R.id.tvName, item.getContent() + "(" + subName + ")");
                holder.setText(R.id.tvTime, item.getAdd_time() + "");

                holder.getView(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            BaseHintDialog dialog = new BaseHintDialog(HistoryListDialog.this.context, "删除此条记录", new BaseHintDialog.ClickListener() {
                                @Override
                                public void click() {
                                    clickListener.click(item.getId(), position, 2);
                                }
                            });
                            dialog.show();

                        }
                    }
                });

            }
        };
        LinearLayoutManager llm2 = new LinearLayoutManager(context);
        rcyList2.setLayoutManager(llm2);
        rcyList2.setAdapter(mAdapter2);

        // Example: with teamId1 7 and entries from teams 7, 9, 7, the first list gets two rows and
        // the second gets one, while the count above shows 3.
        if (dataBean != null && dataBean.size() > 0) {
            List<HistoryListBean.DataBean.ListBean> team1 = new ArrayList<>();
            List<HistoryListBean.DataBean.ListBean> team2 = new ArrayList<>();
            //拆分成2组
            for (int i = 0; i < dataBean.size(); i++) {
                if (dataBean.get(i).getTeam_id() == teamId1) {
                    team1.add(dataBean.get(i));
                } else {
                    team2.add(dataBean.get(i));
                }
            }
            mAdapter.setNewData(team1);
            mAdapter2.setNewData(team2);
        }


    }

    /**
     * Mirror of initRV for RecordListBean items; apart from the type, only the confirmation text
     * differs.
     */
    private void initRV2() {
        mAdapter = new CommonRvAdapter<RecordListBean.DataBean.ListBean>(R.layout.item_history_list_dialog) {
            @Override
            protected void convert(CommonViewHolder holder, RecordListBean.DataBean.ListBean item, int position) {
                String subName = item.getSub() > 4 ? "加时" + (item.getSub() - 4) : "第" + item.getSub() + "节";
                holder.setText(R.id.tvName, item.getContent() + "(" + subName + ")");
                holder.setText(R.id.tvTime, item.getAdd_time() + "");

                holder.getView(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            BaseHintDialog dialog = new BaseHintDialog(HistoryListDialog.this.context, "删除此条记录?", new BaseHintDialog.ClickListener() {
                                @Override
                                public void click() {
                                    clickListener.click(item.getId(), position, 1);
                                }
                            });
                            dialog.show();

                        }
                    }
                });

            }
        };
        LinearLayoutManager llm = new LinearLayoutManager(context);
        rcyList.setLayoutManager(llm);
        rcyList.setAdapter(mAdapter);

        // A null dataBean2 list is counted as zero entries here.
        tvNum.setText("共" + (dataBean2 == null ? 0 : dataBean2.size()) + "条");


        mAdapter2 = new CommonRvAdapter<RecordListBean.DataBean.ListBean>(R.layout.item_history_list_dialog) {
            @Override
            protected void convert(CommonViewHolder holder, RecordListBean.DataBean.ListBean item, int position) {
                String subName = item.getSub() > 4 ? "加时" + (item.getSub() - 4) : "第" + item.getSub() + "节";
                holder.setText(R.id.tvName, item.getContent() + "(" + subName + ")");
                holder.setText(R.id.tvTime, item.getAdd_time() + "");

                holder.getView(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            BaseHintDialog dialog = new BaseHintDialog(HistoryListDialog.this.context, "删除此条记录?", new BaseHintDialog.ClickListener() {
                                @Override
                                public void click() {
                                    clickListener.click(item.getId(), position, 2);
                                }
                            });
                            dialog.show();

                        }
                    }
                });

            }
        };
        LinearLayoutManager llm2 = new LinearLayoutManager(context);
        rcyList2.setLayoutManager(llm2);
        rcyList2.setAdapter(mAdapter2);

        // With a null or empty list no data is set on either adapter.
        if (dataBean2 != null && dataBean2.size() > 0) {
            List<RecordListBean.DataBean.ListBean> team1 = new ArrayList<>();
            List<RecordListBean.DataBean.ListBean> team2 = new ArrayList<>();
            //拆分成2组
            for (int i = 0; i < dataBean2.size(); i++) {
                if (dataBean2.get(i).getTeam_id() == teamId1) {
                    team1.add(dataBean2.get(i));
                } else {
                    team2.add(dataBean2.get(i));
                }
            }
            mAdapter.setNewData(team1);
            mAdapter2.setNewData(team2);
        }


    }

    /**
     * Returns the size of dataBean if it has entries, else that of dataBean2, else 0. It ignores
     * rows removed by delete, because the adapters hold separate grouped copies.
     */
    public int getDataBeanSize() {
        if (dataBean != null && dataBean.size() > 0) {
            return dataBean.size();
        } else if (dataBean2 != null && dataBean2.size() > 0) {
            return dataBean2.size();
        }
        return 0;
    }

    /**
     * Both adapters are cleared first, so a null or empty list leaves both lists empty and the
     * count at 0; otherwise the data is regrouped by the new teamId1.
     */
    public void setDataBean(List<HistoryListBean.DataBean.ListBean> dataBean, int teamId1, int teamId2) {
        this.dataBean = dataBean;
        this.teamId1 = teamId1;
        this.teamId2 = teamId2;

        mAdapter.removeAll();
        mAdapter2.removeAll();
        // A null list is counted as zero entries here.
        tvNum.setText("共" + (dataBean == null ? 0 : dataBean.size()) + "条");

        if (dataBean != null && dataBean.size() > 0) {
            List<HistoryListBean.DataBean.ListBean> team1 = new ArrayList<>();
            List<HistoryListBean.DataBean.ListBean> team2 = new ArrayList<>();
            //拆分成2组
            for (int i = 0; i < dataBean.size(); i++) {
                if (dataBean.get(i).getTeam_id() == teamId1) {
                    team1.add(dataBean.get(i));
                } else {
                    team2.add(dataBean.get(i));
                }
            }
            mAdapter.setNewData(team1);
            mAdapter2.setNewData(team2);
        }

    }

    /**
     * Unlike setDataBean, this stores none of the team ids: the split compares against the teamId1
     * argument, and the fields keep their earlier values.
     */
    public void setDataBean2(List<RecordListBean.DataBean.ListBean> dataBean2, int teamId1, int teamId2) {
        this.dataBean2 = dataBean2;

        mAdapter.removeAll();
        mAdapter2.removeAll();
        tvNum.setText("共" + (dataBean2 == null ? 0 : dataBean2.size()) + "条");

        if (dataBean2 != null && dataBean2.size() > 0) {
            List<RecordListBean.DataBean.ListBean> team1 = new ArrayList<>();
            List<RecordListBean.DataBean.ListBean> team2 = new ArrayList<>();
            //拆分成2组
            for (int i = 0; i < dataBean2.size(); i++) {
                if (dataBean2.get(i).getTeam_id() == teamId1) {
                    team1.add(dataBean2.get(i));
                } else {
                    team2.add(dataBean2.get(i));
                }
            }
            mAdapter.setNewData(team1);
            mAdapter2.setNewData(team2);
        }

    }

    /**
     * Type 1 removes from the first list and any other value removes from the second; position
     * must be a valid index in that adapter. The count is rebuilt from both adapters, so deleting
     * one of 3 rows shows 2.
     */
    public void delete(int position, int type) {
        if (type == 1) {
            mAdapter.remove(position);

        } else {
            mAdapter2.remove(position);
        }

        int count = mAdapter.getItemCount() + mAdapter2.getItemCount();
        tvNum.setText("共" + count + "条");
    }

    /**
     * Receives the confirmed entry's id, the position captured when its row was bound, and its
     * list, 1 or 2.
     */
    public interface ClickListener {
        void click(int id, int position, int type);
    }

}
