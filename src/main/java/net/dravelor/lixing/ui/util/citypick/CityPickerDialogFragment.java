/*
 * Only newInstance puts anything in the arguments, the animation style. CityPicker sets the
 * located city, locate state and listener straight on fields, which are not saved. onViewCreated
 * fills the list from CITIES, shows the location row and, if the state is still LOCATING, asks the
 * listener for a location. CityPicker.locateComplete later reaches locationChanged, which updates
 * the row. A pick or the cancel button first dismisses the dialog, then informs the listener.
 */
package net.dravelor.lixing.ui.util.citypick;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.dravelor.lixing.R;
import net.dravelor.lixing.ui.adapter.CommonRvAdapter;
import net.dravelor.lixing.ui.adapter.CommonViewHolder;
import net.dravelor.lixing.ui.adapter.OnRvItemClickListener;

/**
 * Full-screen city list shown by CityPicker: the located city on top (tap to pick it, or to
 * locate again after a failure), the bundled cities below.
 */
public class CityPickerDialogFragment extends DialogFragment {

    /**
     * The style is kept in the arguments, so unlike the listener and located city it is still
     * there after the fragment is recreated.
     */
    private static final String ARG_ANIM = "anim_style";

    /** Prefecture-level cities with their area codes (GB/T 2260). */
    private static final String[][] CITIES = {
            {"北京市", "110100"}, {"天津市", "120100"}, {"上海市", "310100"}, {"重庆市", "500100"},
            {"石家庄市", "130100"}, {"太原市", "140100"}, {"呼和浩特市", "150100"}, {"沈阳市", "210100"},
            {"大连市", "210200"}, {"长春市", "220100"}, {"哈尔滨市", "230100"}, {"南京市", "320100"},
            {"苏州市", "320500"}, {"杭州市", "330100"}, {"宁波市", "330200"}, {"合肥市", "340100"},
            {"福州市", "350100"}, {"厦门市", "350200"}, {"南昌市", "360100"}, {"济南市", "370100"},
            {"青岛市", "370200"}, {"郑州市", "410100"}, {"武汉市", "420100"}, {"长沙市", "430100"},
            {"广州市", "440100"}, {"深圳市", "440300"}, {"南宁市", "450100"}, {"海口市", "460100"},
            {"成都市", "510100"}, {"贵阳市", "520100"}, {"昆明市", "530100"}, {"拉萨市", "540100"},
            {"西安市", "610100"}, {"兰州市", "620100"}, {"西宁市", "630100"}, {"银川市", "640100"},
            {"乌鲁木齐市", "650100"},
    };

    private TextView mLocatedView;
    private LocatedCity mLocatedCity;
    /**
     * Starts as LOCATING, so a fragment whose state is never set asks for a location once its view
     * exists.
     */
    private int mLocateState = CityPicker.LOCATING;
    private OnPickListener mOnPickListener;

    static CityPickerDialogFragment newInstance(int animStyle) {
        CityPickerDialogFragment fragment = new CityPickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ANIM, animStyle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a new list each call in CITIES order, so list index p is CITIES[p];
     * LocatedCity.codeOf looks names up through this.
     */
    public static List<City> getCities() {
        List<City> cities = new ArrayList<>();
        for (String[] city : CITIES) {
            cities.add(new City(city[0], city[1]));
        }
        return cities;
    }

    void setOnPickListener(OnPickListener listener) {
        mOnPickListener = listener;
    }

    void setLocatedCity(LocatedCity city, int state) {
        mLocatedCity = city;
        mLocateState = state;
    }

    void locationChanged(LocatedCity city, int state) {
        // The city is kept only when the state is SUCCESS. Example: (city, FAILURE) drops the city
        // and stores FAILURE, while (null, SUCCESS) stores SUCCESS with no city, so the row shows
        // the locating text and taps do nothing.
        mLocatedCity = state == CityPicker.SUCCESS ? city : null;
        mLocateState = mLocatedCity != null ? CityPicker.SUCCESS : state;
        // Before the view exists or after it is destroyed, showLocation returns at once; the
        // stored state is shown when onViewCreated calls it.
        showLocation();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // The listener is a plain field, so a fragment rebuilt from saved state has none.
        if (savedInstanceState != null && mOnPickListener == null) {
            // Recreated without its caller's listener: nothing could receive the pick.
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.citypicker_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.cp_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button dismisses the dialog, then reports onCancel.
                dismiss();
                if (mOnPickListener != null) {
                    mOnPickListener.onCancel();
                }
            }
        });
        mLocatedView = view.findViewById(R.id.cp_located_city);
        mLocatedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap picks the located city only on SUCCESS with a city, starts a new locate
                // only on FAILURE, and does nothing while locating.
                if (mLocateState == CityPicker.SUCCESS && mLocatedCity != null) {
                    pick(0, mLocatedCity);
                } else if (mLocateState == CityPicker.FAILURE) {
                    locate();
                }
            }
        });

        final List<City> cities = getCities();
        CommonRvAdapter<City> adapter = new CommonRvAdapter<City>(R.layout.citypicker_item) {
            @Override
            protected void convert(CommonViewHolder holder, City item, int position) {
                holder.setText(R.id.cp_city_name, item.getName());
            }
        };
        adapter.setNewData(cities);
        adapter.setRvItemClickListener(new OnRvItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Position 0 is kept for the located city, so list index 2 is reported as position
                // 3.
                pick(position + 1, cities.get(position));
            }
        });
        RecyclerView list = view.findViewById(R.id.cp_city_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);

        showLocation();
        // show() passes SUCCESS when it has a located city, so locate() only runs when none was
        // given.
        if (mLocateState == CityPicker.LOCATING) {
            locate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() can be null, for example when the fragment is not shown as a dialog, so the
        // window is only styled when present.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // 0 means no custom animation; CityPicker passes 0 when animation is disabled.
            int anim = getArguments() == null ? 0 : getArguments().getInt(ARG_ANIM);
            if (anim != 0) {
                window.setWindowAnimations(anim);
            }
        }
    }

    /** Back key or outside tap. */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (mOnPickListener != null) {
            mOnPickListener.onCancel();
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference makes a locationChanged after the view is gone skip the update
        // instead of writing into a detached view.
        mLocatedView = null;
        super.onDestroyView();
    }

    private void locate() {
        // The state becomes LOCATING before onLocate, so a listener that answers at once through
        // locateComplete sets the final state and is not overwritten.
        mLocateState = CityPicker.LOCATING;
        showLocation();
        if (mOnPickListener != null) {
            mOnPickListener.onLocate();
        }
    }

    private void pick(int position, City city) {
        // The dialog is dismissed before onPick, so the listener runs with the picker already
        // closing.
        dismiss();
        if (mOnPickListener != null) {
            mOnPickListener.onPick(position, city);
        }
    }

    private void showLocation() {
        if (mLocatedView == null) {
            return;
        }
        if (mLocateState == CityPicker.SUCCESS && mLocatedCity != null) {
            mLocatedView.setText(mLocatedCity.getName());
        } else if (mLocateState == CityPicker.FAILURE) {
            mLocatedView.setText("定位失败，点击重新定位");
        } else {
            mLocatedView.setText("正在定位…");
        }
    }
}
