/*
 * Search screen for navigation: text typed in the title bar drives a location list view, the home
 * and company shortcuts are set through a location picker and saved to the user-center service,
 * and the record icon starts voice input once permissions allow. initView inflates the binding and
 * registers two result launchers that it hands to the list view. initEvent wires focus, keyboard
 * and text changes so each can reveal the list and re-run the query. initEvent dereferences
 * mBinding, so it relies on initView having run first. Picking an item or a route simply closes
 * the screen.
 */
package com.tencent.navi.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.tencent.navi.R;
import com.tencent.navi.base.BaseException;
import com.tencent.navi.base.IBaseListener;
import com.tencent.navi.base.NavigatorBaseActivity;
import com.tencent.navi.databinding.NavigatorActivitySearchBinding;
import com.tencent.navi.entity.LocationData;
import com.tencent.navi.entity.MyCollectRouteData;
import com.tencent.navi.entity.NavigationUserSetting;
import com.tencent.navi.manager.NavigationUserManager;
import com.tencent.navi.network.UserCenterHttpSource;
import com.blankj.utilcode.util.KeyboardUtils;
import com.tencent.navi.utils.StatusBarUtil;
import com.tencent.navi.utils.SystemUtil;
import com.blankj.utilcode.util.PermissionUtils;
import com.tencent.navi.view.NavigatorVoiceView;
import com.tencent.navi.view.TextWatcherListener;
import com.tencent.navi.view.dialog.VoicePermissionDialog;
import com.tencent.navi.voice.VoiceManger;

public class NavigatorMapSearchActivity extends NavigatorBaseActivity {
    private static final String TAG = NavigatorMapSearchActivity.class.getSimpleName();
    /**
     * View binding created in initView; every other member reads views through it, so nothing may
     * touch it before inflation.
     */
    private NavigatorActivitySearchBinding mBinding;
    private NavigationUserSetting mNavigationUserSetting;
    /**
     * Receives the picker result for the home shortcut; the collection type sent for it is 1.
     */
    private ActivityResultLauncher<Intent> homeLauncher = null;
    /**
     * Receives the picker result for the company shortcut; the collection type sent for it is 2.
     */
    private ActivityResultLauncher<Intent> companyLauncher = null;

    /**
     * The context is cast to AppCompatActivity to turn off the transition animation, so callers
     * must pass such an activity or a ClassCastException is thrown after the start.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, NavigatorMapSearchActivity.class);
        context.startActivity(intent);
        ((AppCompatActivity) context).overridePendingTransition(0, 0);
    }

    @Override
    protected void initData() {
        // Caches the user's navigation settings from the manager singleton.
        mNavigationUserSetting = NavigationUserManager.getInstance().getNavigationUserSetting();
    }

    @Override
    protected void initView() {
        mBinding = NavigatorActivitySearchBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // Title bar padding is applied before focus and keyboard so the layout is final when the
        // input opens.
        initTitleBar();
        mBinding.searchTitleBar.etSearch.setFocusable(true);
        mBinding.searchTitleBar.etSearch.requestFocus();

        KeyboardUtils.showSoftInput();

        // Launchers are registered here, during creation, as the activity result API requires;
        // only RESULT_OK results are handled. With no home saved yet, the picked place is added as
        // new. Otherwise it takes the existing home id so the update targets the same server
        // record. For example, existing id 42 makes the update body carry id 42.
        homeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (Activity.RESULT_OK == result.getResultCode()) {
                Intent intent = result.getData();
                LocationData locationData = intent.getParcelableExtra(NavigatorSetLocationActivity.SELECT_LOCATION);
                if (mBinding.searchLocationView.getHomeLocationData() == null) {
                    addCollection(1, locationData);
                } else {
                    locationData.setId(mBinding.searchLocationView.getHomeLocationData().getId());
                    updateCollection(1, locationData);
                }
            }
        });
        mBinding.searchLocationView.setHomeLauncher(homeLauncher);
        // Same flow as the home launcher, but keyed on the company data and type 2.
        companyLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (Activity.RESULT_OK == result.getResultCode()) {
                Intent intent = result.getData();
                LocationData locationData = intent.getParcelableExtra(NavigatorSetLocationActivity.SELECT_LOCATION);
                if (mBinding.searchLocationView.getCompanyData() == null) {
                    addCollection(2, locationData);
                } else {
                    locationData.setId(mBinding.searchLocationView.getCompanyData().getId());
                    updateCollection(2, locationData);
                }
            }
        });
        mBinding.searchLocationView.setCompanyLauncher(companyLauncher);

        // The record icon triggers the permission check, which starts voice wake-up only when
        // permissions are held.
        mBinding.searchTitleBar.ivRecord.setOnClickListener(v -> {
            checkRecordPermission();
        });
    }

    /**
     * Builds the body from address, lat, lon, title and type, where 1 means home and 2 means
     * company. On success the server-assigned id is written back onto the location before it is
     * shown, so a later edit can go through updateCollection. A null response leaves the view
     * unchanged.
     */
    private void addCollection(int type, LocationData locationData) {
        showLoadingDialog();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("address", locationData.getAddress());
        jsonObject.addProperty("lat", locationData.getLatitude());
        jsonObject.addProperty("lon", locationData.getLongitude());
        jsonObject.addProperty("title", locationData.getTitle());
        jsonObject.addProperty("type", type);
        UserCenterHttpSource.requestCollectionAddress(this, jsonObject, new IBaseListener<MyCollectRouteData>() {
            @Override
            public void onSuccess(MyCollectRouteData myCollectRouteData) {
                if (myCollectRouteData != null) {
                    locationData.setId(myCollectRouteData.getId());
                    if (type == 1) {
                        mBinding.searchLocationView.setHomeData(locationData);
                    } else if (type == 2) {
                        mBinding.searchLocationView.setCompanyData(locationData);
                    }
                }
            }

            @Override
            public void onError(BaseException e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Sends the same fields as addCollection plus the id of the record being replaced. The success
     * body is ignored; the list view just receives the edited location for the given type.
     */
    private void updateCollection(int type, LocationData locationData) {
        showLoadingDialog();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("address", locationData.getAddress());
        jsonObject.addProperty("lat", locationData.getLatitude());
        jsonObject.addProperty("lon", locationData.getLongitude());
        jsonObject.addProperty("title", locationData.getTitle());
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("id", locationData.getId());
        UserCenterHttpSource.updateAddressCollect(this, jsonObject, new IBaseListener<String>() {
            @Override
            public void onSuccess(String s) {
                if (type == 1) {
                    mBinding.searchLocationView.setHomeData(locationData);
                } else if (type == 2) {
                    mBinding.searchLocationView.setCompanyData(locationData);
                }
            }

            @Override
            public void onError(BaseException e) {

            }
        });
    }

    /**
     * Exposes the binding's voice view to the base activity, so it requires initView to have run.
     */
    @Override
    protected NavigatorVoiceView getVoiceView() {
        return mBinding.voiceView;
    }

    private void initTitleBar() {
        // Top padding equals the status bar height, which keeps the title bar contents out from
        // under the status bar.
        mBinding.searchTitleBar.container.setPadding(0, getStatusHeight(), 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to the list view so it can refresh its own state each time the screen
        // returns.
        mBinding.searchLocationView.onResume();
    }

    @Override
    protected void initEvent() {
        // Focus only reveals the list when it is GONE, querying the trimmed current text; if the
        // list is already visible, focusing does not re-query.
        mBinding.searchTitleBar.etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mBinding.searchLocationView.getVisibility() == View.GONE) {
                        mBinding.searchLocationView.setVisibility(View.VISIBLE);
                        mBinding.searchLocationView.queryTextChange(mBinding.searchTitleBar.etSearch.getText().toString().trim());

                    }
                }
            }
        });
        // A positive height means the soft keyboard is showing; it uses the same reveal-and-query
        // rule as focus, so either signal alone opens the list.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (height > 0) {
                    if (mBinding.searchLocationView.getVisibility() == View.GONE) {
                        mBinding.searchLocationView.setVisibility(View.VISIBLE);
                        mBinding.searchLocationView.queryTextChange(mBinding.searchTitleBar.etSearch.getText().toString().trim());

                    }
                }
            }
        });
        // Every text change shows the list and queries the raw, untrimmed text. The clear and
        // record icons are exclusive: empty text shows record and hides clear, while "abc" shows
        // clear and hides record.
        mBinding.searchTitleBar.etSearch.addTextChangedListener(new TextWatcherListener(s -> {
            mBinding.searchLocationView.setVisibility(View.VISIBLE);
            mBinding.searchLocationView.queryTextChange(s);
            mBinding.searchTitleBar.ivClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            mBinding.searchTitleBar.ivRecord.setVisibility(!TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }));

        mBinding.searchTitleBar.ivClear.setOnClickListener(v -> {
            // Setting empty text fires the text watcher, which brings the record icon back and
            // re-queries with "".
            mBinding.searchTitleBar.etSearch.setText("");
        });
        mBinding.searchTitleBar.ivBack.setOnClickListener(v -> onBackPressed());
        // Choosing a result or a route only closes this screen here.
        mBinding.searchLocationView.setItemClickListener((v, poiInfo) -> {
            finish();
        });
        mBinding.searchLocationView.setRouteClickListener((v, poiInfo) -> {
            finish();
        });
    }

    //检测是否有录音权限
    private void checkRecordPermission() {
        // Both the microphone and storage groups must be granted. If not, a dialog asks first and
        // only its confirm button starts the system request. Voice is initialised and woken only
        // when every requested permission is granted; a partial grant does nothing.
        boolean isGranted = PermissionUtils.isGranted("MICROPHONE", "STORAGE");
        if (!isGranted) {
            VoicePermissionDialog dialog = new VoicePermissionDialog();
            dialog.setOnConfirmClickListener(() -> {
                dialog.dismiss();
                PermissionUtils.permissionGroup("MICROPHONE", "STORAGE")
                        .callback((allGranted, granted, deniedForever, denied) -> {
                            if (allGranted) {
                                VoiceManger.getInstance().initVoice();
                                VoiceManger.getInstance().wakeUp();
                            }
                        }).request();
            }).show(getSupportFragmentManager(), TAG);
        } else {
            VoiceManger.getInstance().initVoice();
            VoiceManger.getInstance().wakeUp();
        }
    }

    /**
     * Picks icons, colours and status bar style by the system night mode; the clear icon is the
     * same drawable in both modes.
     */
    protected void setLightShowingMode() {
        if (SystemUtil.isNightMode()) {
            mBinding.searchTitleBar.ivBack.setImageResource(R.drawable.navigator_ic_back_white);
            mBinding.searchTitleBar.ivRecord.setImageResource(R.drawable.navigator_ic_record_white);
            mBinding.searchTitleBar.ivClear.setImageResource(R.drawable.navigator_ic_clear);
            mBinding.searchTitleBar.etSearch.setBackground(ContextCompat.getDrawable(this, R.drawable.navigator_search_bg_black));
            mBinding.searchTitleBar.etSearch.setTextColor(ContextCompat.getColor(this, R.color.navigator_color_white));
            mBinding.searchTitleBar.etSearch.setHintTextColor(ContextCompat.getColor(this, R.color.navigator_color_white));
            mBinding.searchTitleBar.etSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.navigator_ic_search_white, 0, 0, 0);
            mBinding.container.setBackgroundColor(ContextCompat.getColor(this, R.color.navigator_color_black));
            mBinding.searchTitleBar.container.setBackgroundColor(ContextCompat.getColor(this, R.color.navigator_color_black));
            mBinding.viewSpace.setBackgroundColor(ContextCompat.getColor(this, R.color.navigator_color_3333333));
            // The status bar style is switched to match: dark mode for the black night background,
            // light mode for the white day one.
            StatusBarUtil.setDarkMode(this);
        } else {
            mBinding.searchTitleBar.ivBack.setImageResource(R.drawable.navigator_ic_back_black);
            mBinding.searchTitleBar.ivRecord.setImageResource(R.drawable.navigator_ic_record);
            mBinding.searchTitleBar.ivClear.setImageResource(R.drawable.navigator_ic_clear);
            mBinding.searchTitleBar.etSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.navigator_ic_search_gray, 0, 0, 0);
            mBinding.searchTitleBar.etSearch.setBackground(ContextCompat.getDrawable(this, R.drawable.navigator_search_bg));
            mBinding.searchTitleBar.etSearch.setTextColor(ContextCompat.getColor(this, R.color.navigator_color_black));
            mBinding.searchTitleBar.etSearch.setHintTextColor(ContextCompat.getColor(this, R.color.navigator_color_black));
            mBinding.container.setBackgroundColor(ContextCompat.getColor(this, R.color.navigator_color_white));
            mBinding.searchTitleBar.container.setBackgroundColor(ContextCompat.getColor(this, R.color.navigator_color_white));
            mBinding.viewSpace.setBackgroundColor(ContextCompat.getColor(this, R.color.navigator_color_EFF8FF));
            StatusBarUtil.setLightMode(this);
        }
    }

    @Override
    public void finish() {
        // Hides the soft keyboard that initView opened before the activity goes away, so it does
        // not stay over the previous screen.
        KeyboardUtils.hideSoftInput(mBinding.searchTitleBar.etSearch);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests no transition animation on close, matching the zero animation used in
        // startActivity.
        overridePendingTransition(0, 0);
    }
}
