/*
 * Location flow for activities. requestLocation checks GPS and the fine-location permission;
 * either the grant or an existing permission leads to getLocation. getLocation builds the AMap
 * client lazily and starts a single high-accuracy fix, and the client's callback passes a good fix
 * to the GetLocationListener. The client is stopped in onStop and destroyed in onDestroy, so a fix
 * must be requested again after the screen returns. A fix that arrives before
 * setGetLocationListener is called is dropped.
 */
package net.dravelor.lixing.match.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ToastUtils;

/**
 * Base for screens that need one AMap fix; the fix reaches the listener set with
 * setGetLocationListener. The activity twin of ui.fragment.BaseLocationFragment.
 */
public abstract class BaseLocationActivity extends BaseCompatActivity {

    /**
     * Request code matched in onRequestPermissionsResult; results for other codes only reach
     * super.
     */
    private static final int LOCATION_CODE = 1;

    /**
     * Replaced by a fresh object on each getLocation call.
     */
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Null until the first getLocation call and again after onDestroy.
     */
    public AMapLocationClient mLocationClient = null;

    private GetLocationListener getLocationListener;

    /**
     * Called only with fixes whose error code is 0, on whatever thread the AMap callback runs.
     */
    public interface GetLocationListener {
        void getLocation(AMapLocation location);
    }

    /** A fix with error code 0 goes to the listener; any other code is reported with a toast. */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location == null) {
                return;
            }
            if (location.getErrorCode() == 0) {
                if (getLocationListener != null) {
                    getLocationListener.getLocation(location);
                }
            } else {
                // Every non-zero error code shows this same toast, whatever the cause.
                ToastUtils.showShort("定位失败-定位权限被禁止");
            }
        }
    };

    /**
     * Sends the user to the location settings when GPS is off, asks for the permission when it is
     * missing, and otherwise starts a fix.
     */
    public void requestLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so a device with just network location counts as off
        // and the user is sent to settings.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // Asks for fine and coarse together; the result handler looks only at the first
                // entry, the fine permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_CODE);
            } else {
                getLocation();
            }
        } else {
            Toast.makeText(this, "系统检测到未开启GPS定位服务", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // This class does not read the result of request 1315, so coming back from settings
            // starts no fix by itself.
            startActivityForResult(intent, 1315);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_CODE) {
            // An empty result array, as from an interrupted request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocation();
            } else {
                Toast.makeText(this, "定位权限被禁止！", Toast.LENGTH_LONG).show();
            }
        }
    }

    /** Starts a high-accuracy fix with a client built once per screen. */
    public void getLocation() {
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            // The listener is attached once, when the client is built, and stays for the client's
            // lifetime.
            mLocationClient.setLocationListener(mLocationListener);
        }
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setMockEnable(false);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One fix and then the client stops on its own; another fix needs another getLocation
        // call.
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        // Stopping first means a request still pending is restarted with the new option rather
        // than run twice.
        mLocationClient.stopLocation();
        mLocationClient.startLocation();
    }

    public void setGetLocationListener(GetLocationListener getLocationListener) {
        this.getLocationListener = getLocationListener;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLocationClient != null) {
            // Stops a fix still in progress when the screen leaves the foreground.
            mLocationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, so the base class disposes its subscriptions and dialog
        // before the client is freed.
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            // Nulling the field lets getLocation build a new client if it is called again.
            mLocationClient = null;
        }
    }
}
