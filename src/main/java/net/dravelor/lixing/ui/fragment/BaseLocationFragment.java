/*
 * Base class for dialog fragments that obtain the device position through the AMap location client
 * and hand it to a GetLocationListener. A subclass sets the listener, then calls requestLocation,
 * which either opens the system location settings when GPS is off, asks for permission, or goes
 * straight to getLocation; a granted permission result also leads to getLocation. Fixes arrive in
 * mLocationListener, which forwards a success to getLocation on the listener and reports a failure
 * through jinZhi. The client lives in mLocationClient, is stopped in onStop and destroyed in
 * onDestroy.
 */
package net.dravelor.lixing.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ToastUtils;

import net.dravelor.lixing.team.fragment.BaseDialogCompatFragment;

public abstract class BaseLocationFragment extends BaseDialogCompatFragment {


    /**
     * Request code shared by requestPermissions and onRequestPermissionsResult; results under any
     * other code are ignored there.
     */
    private static final int LOCATION_CODE = 1;

    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明定位回调监听器

    private GetLocationListener getLocationListener;

    /**
     * getLocation receives a fix whose error code is 0; jinZhi is called on a nonzero error code
     * or a refused permission.
     */
    public interface GetLocationListener {
        void getLocation(AMapLocation bd);

        void jinZhi();
    }

    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null location is dropped without calling the listener. Error code 0 is success;
            // any other code shows the toast and calls jinZhi.
            if (null != location) {
                if (location.getErrorCode() == 0) {
                    location.getAddress();
                    if (getLocationListener != null) {
                        getLocationListener.getLocation(location);
                    }
                } else {
                    ToastUtils.showShort("定位失败-定位权限被禁止");
                    if (getLocationListener != null) {
                        getLocationListener.jinZhi();
                    }
                }
            }
        }
    };



    /**
     * Needs the GPS provider on first: with it off, this only shows a message and opens the system
     * location settings under request code 1315, and this class starts no location for that case.
     */
    public void requestLocation(final Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Without the fine-location grant, the answer comes back in
                // onRequestPermissionsResult, which calls getLocation only if the first entry is
                // granted.
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_CODE);
            } else {
                getLocation();
            }
        } else {
            Log.e("BRG","系统检测到未开启GPS定位服务");
            Toast.makeText(activity, "系统检测到未开启GPS定位服务", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);      //位置设置项
            startActivityForResult(intent, 1315);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case LOCATION_CODE:
                // An empty grantResults, as when the permission dialog is interrupted, counts as a
                // denial and calls jinZhi.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLocation();
                } else {
                    Toast.makeText(getActivity(), "定位权限被禁止！", Toast.LENGTH_LONG).show();
                    if (getLocationListener != null) {
                        getLocationListener.jinZhi();
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds a new client on each call; the previous one is destroyed first.
     */
    public void getLocation() {
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
        //初始化定位
        mLocationClient = new AMapLocationClient(getContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();

        // Mock locations are rejected, and the SignIn scene is set before the first start so the
        // stop-and-start below applies it.
        mLocationOption.setMockEnable(false);

        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);

        if (null != mLocationClient) {
            mLocationClient.setLocationOption(mLocationOption);
            //设置场景模式后最好调用一次stop，再调用start以保证场景模式生效
            mLocationClient.stopLocation();
            // After this start, the code below switches the option to high-accuracy mode, applies
            // it again and starts once more so the new mode is used.
            mLocationClient.startLocation();
        }
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置为高精度定位模式
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }



    public GetLocationListener getGetLocationListener() {
        return getLocationListener;
    }

    /**
     * Must be set before requestLocation, or successful fixes reach no one.
     */
    public void setGetLocationListener(GetLocationListener getLocationListener) {
        this.getLocationListener = getLocationListener;
    }

    /**
     * Pauses updates while the fragment is not visible; the client object is kept and released
     * only in onDestroy.
     */
    @Override
    public void onStop() {
        super.onStop();
        //停止定位后，本地定位服务并不会被销毁
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * Destroys the latest client; earlier ones were already destroyed by getLocation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁定位客户端，同时销毁本地定位服务。
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
    }
}
