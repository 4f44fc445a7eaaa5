/*
 * Lets the user pick a repeat frequency from six fixed options and, for the last option, any set
 * of weekdays, then reports the choice through EventBus and closes. The first list is
 * single-choice and records the chosen row in clickPos. Choosing the sixth row reveals llLayout,
 * which holds a horizontal row of seven toggle cells sized from the screen width. The save button
 * turns clickPos and the checked weekday numbers into a SelectSkplEvent.
 */
package net.dravelor.lixing.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.hq.hlibrary.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.match.activity.BaseCompatActivity;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;
import net.dravelor.lixing.ui.bean.Skpl;
import net.dravelor.lixing.ui.bean.event.SelectSkplEvent;
import net.dravelor.lixing.util.PlayerUtils;

import org.greenrobot.eventbus.EventBus;

public class SkplActivity extends BaseCompatActivity {

    private ImageView ivBack;
    private TextView  tvSave;
    private RecyclerView rcyList,rcyList2;
    private CommonRvAdapter mAdapter,mAdapter2;
    /**
     * Frequency options in display order; clickPos stores the index of the chosen one plus one.
     */
    private List<Skpl> strings = new ArrayList<>();
    /**
     * Weekday cells: the first carries number 7 and the rest 1 to 6, and these numbers, not the
     * labels, are what the save button sends.
     */
    private List<Skpl> strings2 = new ArrayList<>();
    private LinearLayout llLayout;
    private int width;
    private void findViews() {
        ivBack = findViewById(R.id.ivBack);
        tvSave = findViewById(R.id.tvSave);
        rcyList = findViewById(R.id.rcyList);
        llLayout=findViewById(R.id.llLayout);
        rcyList2 = findViewById(R.id.rcyList2);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // clickPos 0 means no option has been tapped yet.
                if (clickPos==0){
                    ToastUtils.showShort("您还未做出选择");
                }else if (clickPos==6){
                   // For the sixth option the checked cells are joined in list order. For example,
                   // cells numbered 7 and 2 give "7;2;", and the trailing semicolon is cut to
                   // "7;2" before posting. If no cell is checked, the string stays empty and the
                   // same hint as for no choice is shown.
                   String content ="";
                    for (int i = 0; i < strings2.size(); i++) {
                        if (strings2.get(i).isCheck()){
                           content= content+strings2.get(i).getNum()+";";
                        }
                    }

                    if (StringUtil.isEmpty(content)){
                        ToastUtils.showShort("您还未做出选择");
                    }else {
                        EventBus.getDefault().post(new SelectSkplEvent(strings.get(clickPos-1).getName(),content.substring(0,content.length()-1)));
                        finish();
                    }
                }else {
                    // Options one to five post only the option's name; clickPos - 1 turns the
                    // stored 1-based value back into a list index.
                    EventBus.getDefault().post(new SelectSkplEvent(strings.get(clickPos-1).getName()));
                    finish();
                }

            }
        });
    }
    /**
     * 1-based index of the chosen frequency row, 0 before any tap.
     */
    private int clickPos;
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_skpl;
    }

    @Override
    protected void onErrorViewClick(View v)
    {

    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        setTitleVisible(false);
        findViews();
        strings.add(new Skpl("单次"));
        strings.add(new Skpl("每天"));
        strings.add(new Skpl("隔天"));
        strings.add(new Skpl("每周"));
        strings.add(new Skpl("隔周"));
        strings.add(new Skpl("自定义"));

        strings2.add(new Skpl("日",7));
        strings2.add(new Skpl("一",1));
        strings2.add(new Skpl("二",2));
        strings2.add(new Skpl("三",3));
        strings2.add(new Skpl("四",4));
        strings2.add(new Skpl("五",5));
        strings2.add(new Skpl("六",6));
        // Cell size is the screen width minus two 16dp side margins and six 10dp gaps, split seven
        // ways. For example, if dp_16 resolves to 48 px and dp_10 to 30 px, a 1080 px screen gives
        // (1080 - 96 - 180) / 7 = 114 px after truncation.
        width = (int) ((PlayerUtils.getScreenWidth(this) - 2 * getResources().getDimension(R.dimen.dp_16) - 6*getResources().getDimension(R.dimen.dp_10)) / 7);
        // The weekday row stays hidden until the sixth option is chosen.
        llLayout.setVisibility(View.GONE);

        initRV();
    }
    private void initRV()
    {
        mAdapter = new CommonRvAdapter<Skpl>(R.layout.item_skpl_check)
        {
            @Override
            protected void convert(CommonViewHolder holder, Skpl sss, int position) {
                holder.setText(R.id.tvText, sss.getName() + "");
                ((CheckBox) holder.getView(R.id.cbBox)).setChecked(sss.isCheck());
                holder.getView(R.id.llLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unchecks every option before checking the tapped one, so at most one
                        // option is checked; position 5 shows the weekday row and any other
                        // position hides it.
                        for (int i = 0; i < strings.size(); i++) {
                            strings.get(i).setCheck(false);
                        }
                        strings.get(position).setCheck(true);
                        mAdapter.notifyDataSetChanged();
                        llLayout.setVisibility(position==5?View.VISIBLE:View.GONE);
                        clickPos = position+1;
                    }
                });

            }
        };
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);
        mAdapter.setDefEmptyView(SkplActivity.this);
        mAdapter.setDefEmptyViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mAdapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);
        mAdapter.setNewData(strings);
        mAdapter2 = new CommonRvAdapter<Skpl>(R.layout.item_skpl_check2)
        {
            @Override
            protected void convert(CommonViewHolder holder, Skpl sss, int position) {
                TextView tvText = (TextView)holder.getView(R.id.tvText);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvText.getLayoutParams();
                // Each cell is forced square at the computed width, with 10dp margins on every
                // side.
                lp.width = width;
                lp.height = width;
                lp.setMargins((int) getResources().getDimension(R.dimen.dp_10),(int) getResources().getDimension(R.dimen.dp_10), (int) getResources().getDimension(R.dimen.dp_10), (int) getResources().getDimension(R.dimen.dp_10));
                tvText.setLayoutParams(lp);
                tvText.setText(sss.getName());
                tvText.setBackgroundResource(sss.isCheck()?R.drawable.bg_d92129_circular:R.drawable.bg_f6f6f6_circular);
                tvText.setTextColor(Color.parseColor(sss.isCheck()?"#ffffff":"#333333"));
                tvText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Weekday cells toggle independently, so several can be checked at once;
                        // the full refresh redraws each cell's red or grey circle and its text
                        // colour.
                        sss.setCheck(!sss.isCheck());
                        mAdapter2.notifyDataSetChanged();
                    }
                });

            }
        };

        LinearLayoutManager lm=new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcyList2.setLayoutManager(lm);
        rcyList2.setAdapter(mAdapter2);
        mAdapter2.setDefEmptyView(SkplActivity.this);
        rcyList2.setAdapter(mAdapter2);
        mAdapter2.setNewData(strings2);

    }
    
}
