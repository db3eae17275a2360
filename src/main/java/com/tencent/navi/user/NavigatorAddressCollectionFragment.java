/*
 * Shows the signed-in user's saved places: a home slot, a company slot and a swipe-enabled list of
 * other addresses. initData loads the records from the user-center service and sorts each one by
 * its type into mHomeData, mCompanyData or mCollectAddressList. showCollectionList then rebuilds
 * the adapter's list from mCollectAddressList. Tapping a slot either starts navigation to the
 * saved place or, when the slot is empty, opens the location picker through one of three result
 * launchers. The picker results are sent back as add or update requests, and the home and company
 * menus open a popup to re-pick or delete the place.
 */
package com.tencent.navi.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.gson.JsonObject;
import com.tencent.navi.R;
import com.tencent.navi.adapter.RecyclerViewNoBugLinearLayoutManager;
import com.tencent.navi.adapter.SearchResultAdapter;
import com.tencent.navi.base.BaseException;
import com.tencent.navi.base.IBaseListener;
import com.tencent.navi.base.NavigatorBaseFragment;
import com.tencent.navi.databinding.NavigatorFragmentAddressCollectionBinding;
import com.tencent.navi.entity.LocationData;
import com.tencent.navi.entity.MyCollectRouteData;
import com.tencent.navi.entity.SearchResultItemDate;
import com.tencent.navi.manager.NavigationUserManager;
import com.tencent.navi.map.NavigatorSetLocationActivity;
import com.tencent.navi.network.UserCenterHttpSource;
import com.tencent.navi.utils.DeviceUtils;
import com.tencent.navi.utils.NavigationJumpUtils;
import com.tencent.navi.utils.NavigatorManager;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.navi.view.pop.EditAddressPop;

import java.util.ArrayList;

public class NavigatorAddressCollectionFragment extends NavigatorBaseFragment implements View.OnClickListener {
    private NavigatorFragmentAddressCollectionBinding mBinding;
    private SearchResultAdapter mSearchResultAdapter;
    /**
     * Holds only the "other" places (anything not typed home or company); mSearchResultList is the
     * adapter's backing list, which showCollectionList rebuilds from this one with a footer item
     * appended.
     */
    private ArrayList<SearchResultItemDate> mCollectAddressList = new ArrayList<>();
    private ArrayList<SearchResultItemDate> mSearchResultList = new ArrayList<>();

    /**
     * A null value means the slot is empty: onClick uses it to choose between opening the picker
     * and navigating, and the launcher callbacks use it to choose between adding and updating.
     */
    private SearchResultItemDate mHomeData;
    private SearchResultItemDate mCompanyData;

    /**
     * Assigned in initView; the result API requires registration before the fragment reaches the
     * started state, so launching before initView has run is not possible.
     */
    private ActivityResultLauncher<Intent> homeLauncher = null;
    private ActivityResultLauncher<Intent> companyLauncher = null;
    private ActivityResultLauncher<Intent> otherLauncher = null;

    public static NavigatorAddressCollectionFragment newInstance() {
        return new NavigatorAddressCollectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is inflated without attaching to the container and is kept for every later
        // view access in this class.
        mBinding = NavigatorFragmentAddressCollectionBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void initData() {
        // Nothing is fetched for a signed-out user; see the login check in
        // getAddressCollectionList.
        getAddressCollectionList();
    }

    @Override
    protected void initView() {

        mBinding.wvSearchRecyclerview.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getContext()));
        // The adapter keeps a reference to mSearchResultList, so later code mutates that list in
        // place and calls notifyDataSetChanged instead of replacing it.
        mSearchResultAdapter = new SearchResultAdapter(getContext(), mSearchResultList);
        mBinding.wvSearchRecyclerview.setAdapter(mSearchResultAdapter);
        mSearchResultAdapter.setRecyclerView(mBinding.wvSearchRecyclerview);

        // The picked place comes back as a LocationData under SELECT_LOCATION; type 1 marks it as
        // home on the server.
        homeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (Activity.RESULT_OK == result.getResultCode()) {
                LocationData locationData = (LocationData) result.getData().getParcelableExtra(NavigatorSetLocationActivity.SELECT_LOCATION);
                if (mHomeData == null) {
                    addCollection(1, locationData);
                } else {
                    //覆盖关注点
                    locationData.setId(mHomeData.getId());
                    updateCollection(1, locationData);
                }
            }
        });

        // Same flow as the home launcher, with type 2 and the company slot.
        companyLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (Activity.RESULT_OK == result.getResultCode()) {
                LocationData locationData = (LocationData) result.getData().getParcelableExtra(NavigatorSetLocationActivity.SELECT_LOCATION);
                if (mCompanyData == null) {
                    addCollection(2, locationData);
                } else {
                    //覆盖关注点
                    locationData.setId(mCompanyData.getId());
                    updateCollection(2, locationData);
                }
            }
        });

        // Other places are only ever added here, never overwritten, so every successful pick
        // becomes a new type 3 record.
        otherLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (Activity.RESULT_OK == result.getResultCode()) {
                LocationData locationData = (LocationData) result.getData().getParcelableExtra(NavigatorSetLocationActivity.SELECT_LOCATION);
                addCollection(3, locationData);
            }
        });

    }


    @Override
    protected void initEvent() {


        // Choosing a saved place starts navigation to it and closes the hosting activity.
        mSearchResultAdapter.setItemClickListener((view, locationData, position) -> {
            NavigationJumpUtils.getTargetCollectionLocationToNavigation(getActivity(), locationData, false);
            getActivity().finish();
        });

        // The route button hands the place to route navigation and likewise closes the activity.
        mSearchResultAdapter.setRouteClickListener((view, locationData, position) -> {
            NavigationJumpUtils.getTargetRouteToNavigation(locationData, getActivity(), false);
            getActivity().finish();
        });

        mSearchResultAdapter.setItemDeleteListener(new SearchResultAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, LocationData locationData, int position) {
                // When the only remaining entry is the view-type 2 footer, the screen falls back
                // to the empty state with the add-address prompt. Otherwise the position is
                // removed from mCollectAddressList, which works because showCollectionList copies
                // that list first and appends the footer last. For example, with places A and B,
                // positions 0 and 1 map to A and B, and 2 is the footer.
                if (mSearchResultList.size() <= 1 && mSearchResultList.get(0) != null && mSearchResultList.get(0).getItenViewType() == 2) {  //最后一个时
                    mSearchResultList.clear();
                    mCollectAddressList.clear();
                    mSearchResultAdapter.notifyDataSetChanged();
                    mBinding.wvSearchRecyclerview.setVisibility(View.GONE);
                    mBinding.tvAddAddress.setVisibility(View.VISIBLE);
                } else {
                    mCollectAddressList.remove(position);
                }
            }
        });

        // All five clickable views route into this fragment's onClick, which dispatches on the
        // view id.
        mBinding.tvAddAddress.setOnClickListener(this);

        mBinding.tvHomeSetting.setOnClickListener(this);
        mBinding.tvCompanySetting.setOnClickListener(this);
        mBinding.tvHomeMenu.setOnClickListener(this);
        mBinding.tvCompanyMenu.setOnClickListener(this);

    }

    /**
     * 更新 关注点
     *
     * @param type         1:家，2：公司
     * @param locationData 关注点详情
     */
    private void updateCollection(int type, LocationData locationData) {
        // The request carries the existing record id so the server knows which place to replace;
        // type 1 or 2 selects the slot.
        showLoadingDialog();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("address", locationData.getAddress());
        jsonObject.addProperty("lat", locationData.getLatitude());
        jsonObject.addProperty("lon", locationData.getLongitude());
        jsonObject.addProperty("title", locationData.getTitle());
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("id", locationData.getId());

        UserCenterHttpSource.updateAddressCollect(getBaseActivity(), jsonObject, new IBaseListener<String>() {
            @Override
            public void onSuccess(String data) {
                // The service replies with a string, so the local item is rebuilt from the
                // LocationData that was just sent, keeping the same id.
                SearchResultItemDate searchResultItemDate = new SearchResultItemDate();
                searchResultItemDate.setAddress(locationData.getAddress());
                searchResultItemDate.setTitle(locationData.getTitle());
                searchResultItemDate.setId(locationData.getId());

                SearchResultItemDate.LocationBean locationBean = new SearchResultItemDate.LocationBean();
                locationBean.setLat(locationData.getLatitude());
                locationBean.setLng(locationData.getLongitude());
                searchResultItemDate.setLocation(locationBean);

                // Only the slot text and field change here; the menu button is already visible
                // because the slot was filled before an update could be chosen.
                if (type == 1) {   //家
                    mBinding.tvHomeSetting.setText(searchResultItemDate.getTitle());
                    mHomeData = searchResultItemDate;
                } else if (type == 2) {    //公司
                    mBinding.tvCompanySetting.setText(searchResultItemDate.getTitle());
                    mCompanyData = searchResultItemDate;
                } else {    //其他
                    mCollectAddressList.add(searchResultItemDate);
                    showCollectionList();
                }
            }

            @Override
            public void onError(BaseException baseException) {

            }

        });
    }

    /**
     * 新增 关注点
     *
     * @param type         1:家，2：公司
     * @param locationData 关注点详情
     */
    private void addCollection(int type, LocationData locationData) {
        // Unlike updateCollection, no id is sent; the server assigns one and returns it in
        // MyCollectRouteData.
        showLoadingDialog();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("address", locationData.getAddress());
        jsonObject.addProperty("lat", locationData.getLatitude());
        jsonObject.addProperty("lon", locationData.getLongitude());
        jsonObject.addProperty("title", locationData.getTitle());
        jsonObject.addProperty("type", type);
        UserCenterHttpSource.requestCollectionAddress(getBaseActivity(), jsonObject, new IBaseListener<MyCollectRouteData>() {
            @Override
            public void onSuccess(MyCollectRouteData data) {
                // With no record in the response, the slot and the list stay as they were.
                if (data == null) {
                    return;
                }
                // The item is built from the server's copy so that later update and delete calls
                // use the id the server assigned.
                SearchResultItemDate searchResultItemDate = new SearchResultItemDate();
                searchResultItemDate.setAddress(data.getAddress());
                searchResultItemDate.setTitle(data.getTitle());
                searchResultItemDate.setId(data.getId());

                SearchResultItemDate.LocationBean locationBean = new SearchResultItemDate.LocationBean();
                locationBean.setLat(data.getLat());
                locationBean.setLng(data.getLon());
                searchResultItemDate.setLocation(locationBean);

                if (data != null) {
                    // Filling home or company also reveals its menu button, so the edit and delete
                    // popup becomes reachable.
                    if (type == 1) {   //家
                        mBinding.tvHomeSetting.setText(data.getTitle());
                        mHomeData = searchResultItemDate;
                        mBinding.tvHomeMenu.setVisibility(View.VISIBLE);
                    } else if (type == 2) {    //公司
                        mBinding.tvCompanySetting.setText(data.getTitle());
                        mCompanyData = searchResultItemDate;
                        mBinding.tvCompanyMenu.setVisibility(View.VISIBLE);
                    } else {    //其他
                        // A new other place is appended, and the visible list is rebuilt with its
                        // footer at the end.
                        mCollectAddressList.add(searchResultItemDate);
                        showCollectionList();
                    }
                }

            }

            @Override
            public void onError(BaseException baseException) {
                // The loading dialog is dismissed on failure; no state is changed.
                dismissLoadingDialog();
            }

        });
    }


    /**
     * 获取关注点列表
     */
    private void getAddressCollectionList() {
        // A signed-out user gets no request, so both slots stay null and the list stays empty.
        if (!NavigationUserManager.getInstance().isLogin()) {
            return;
        }
        showLoadingDialog();
        UserCenterHttpSource.getAddressCollectList(getBaseActivity(), new IBaseListener<ArrayList<MyCollectRouteData>>() {
            @Override
            public void onSuccess(ArrayList<MyCollectRouteData> data) {
                // Each record becomes a SearchResultItemDate with its title, address, id and a
                // LocationBean built from lat and lon.
                for (MyCollectRouteData myCollectRouteData : data) {
                    SearchResultItemDate searchResultItemDate = new SearchResultItemDate();
                    searchResultItemDate.setAddress(myCollectRouteData.getAddress());
                    searchResultItemDate.setTitle(myCollectRouteData.getTitle());
                    searchResultItemDate.setAddress(myCollectRouteData.getAddress());
                    searchResultItemDate.setId(myCollectRouteData.getId());

                    SearchResultItemDate.LocationBean locationBean = new SearchResultItemDate.LocationBean();
                    locationBean.setLat(myCollectRouteData.getLat());
                    locationBean.setLng(myCollectRouteData.getLon());
                    searchResultItemDate.setLocation(locationBean);

                    // The type arrives as a string: "1" is home and "2" is company. Any other
                    // value, including null, is treated as an other place.
                    if ("1".equals(myCollectRouteData.getType())) {  //家
                        mBinding.tvHomeSetting.setText(myCollectRouteData.getTitle());
                        mHomeData = searchResultItemDate;
                        mBinding.tvHomeMenu.setVisibility(View.VISIBLE);
                    } else if ("2".equals(myCollectRouteData.getType())) {  //公司
                        mBinding.tvCompanySetting.setText(myCollectRouteData.getTitle());
                        mCompanyData = searchResultItemDate;
                        mBinding.tvCompanyMenu.setVisibility(View.VISIBLE);
                    } else {
                        mCollectAddressList.add(searchResultItemDate);
                    }
                    // The list is rebuilt after each record, so it ends up reflecting all records.
                    // With an empty response it is never called and the add-address prompt stays
                    // as laid out.
                    showCollectionList();
                }

            }

            @Override
            public void onError(BaseException e) {

            }
        });

    }

    /**
     * 展示关注点列表
     */
    public void showCollectionList() {
        // ObjectUtils.isEmpty is true for both null and empty lists; either case shows the
        // add-address prompt and hides the list.
        if (ObjectUtils.isEmpty(mCollectAddressList)) {
            mSearchResultList.clear();
            mBinding.tvAddAddress.setVisibility(View.VISIBLE);
            mBinding.wvSearchRecyclerview.setVisibility(View.GONE);
            mSearchResultAdapter.notifyDataSetChanged();
        } else {
            // Data type 2 and a trailing item with view type 2 act as the list footer, which the
            // delete listener checks for. For example, two saved places give three adapter
            // entries.
            mSearchResultAdapter.setDataType(2);
            mSearchResultList.clear();
            mSearchResultList.addAll(mCollectAddressList);
            SearchResultItemDate model = new SearchResultItemDate();
            model.setItenViewType(2);
            mSearchResultList.add(model);
            mBinding.tvAddAddress.setVisibility(View.GONE);
            mBinding.wvSearchRecyclerview.setVisibility(View.VISIBLE);
            mSearchResultAdapter.notifyDataSetChanged();
            // Swiping, which exposes delete, is enabled only while the list has places to show.
            mSearchResultAdapter.setSwipeEnable(true);
        }

    }

    @Override
    public void onClick(View view) {
        // The home slot requires login. Without it, login is started with mode 2 and this activity
        // closes. A saved home is navigated to; an empty slot opens the picker, whose result
        // reaches homeLauncher.
        if (view.getId() == R.id.tv_home_setting) {  //家
            if (!NavigationUserManager.getInstance().isLogin()) {
                NavigatorManager.getInstance().startLogin(getContext(), 2);
                getActivity().finish();
                return;
            }
            if (mHomeData == null) {  //添加
                NavigatorSetLocationActivity.openActivity(getContext(), "", null, homeLauncher);
            } else {
                NavigationJumpUtils.getTargetRouteToNavigation(mHomeData, getActivity(), false);
                getActivity().finish();
            }
        } else if (view.getId() == R.id.tv_company_setting) {   //公司
            if (!NavigationUserManager.getInstance().isLogin()) {
                NavigatorManager.getInstance().startLogin(getActivity(), 2);
                getActivity().finish();
                return;
            }
            if (mCompanyData == null) {  //添加
                NavigatorSetLocationActivity.openActivity(getContext(), "", null, companyLauncher);
            } else {
                NavigationJumpUtils.getTargetRouteToNavigation(mCompanyData, getActivity(), false);
                getActivity().finish();
            }
        } else if (view.getId() == R.id.tv_add_address) {   //添加
            // The picker result arrives at otherLauncher and is added as a new type 3 place.
            NavigatorSetLocationActivity.openActivity(getContext(), "", null, otherLauncher);

        } else if (view.getId() == R.id.tv_home_menu) { //家编辑
            if (!NavigationUserManager.getInstance().isLogin()) {
                NavigatorManager.getInstance().startLogin(getContext(), 2);
                getActivity().finish();
                return;
            }
            if (mHomeData == null) {  //添加
                NavigatorSetLocationActivity.openActivity(getContext(), "", null, homeLauncher);
            } else {
                EditAddressPop editAddressPop = new EditAddressPop(getContext());

                editAddressPop.setEditAddressClickListener(view1 -> {
                    // Re-picking goes through homeLauncher; because mHomeData is set, the result
                    // is sent as an update that keeps the same id.
                    NavigatorSetLocationActivity.openActivity(getContext(), "", null, homeLauncher);
                    editAddressPop.dismiss();
                });

                editAddressPop.setDeleteClickListener(view1 -> {
                    // Deleting uses the saved record's id, and type 1 tells the callback which
                    // slot to clear.
                    deleteCollectionAddress(mHomeData, 1);
                    editAddressPop.dismiss();
                });

                // The popup drops below the menu button, shifted 62 dp left; dp2px converts that
                // to pixels for the screen density.
                editAddressPop.showAsDropDown(mBinding.tvHomeMenu, DeviceUtils.dp2px(getContext(), -62F), 0, 0);
            }


        } else if (view.getId() == R.id.tv_company_menu) {     //公司编辑
            if (!NavigationUserManager.getInstance().isLogin()) {
                NavigatorManager.getInstance().startLogin(getContext(), 2);
                getActivity().finish();
                return;
            }
            if (mCompanyData == null) {  //添加
                NavigatorSetLocationActivity.openActivity(getContext(), "", null, companyLauncher);
            } else {

                EditAddressPop editAddressPop = new EditAddressPop(getContext());

                editAddressPop.setEditAddressClickListener(view1 -> {
                    NavigatorSetLocationActivity.openActivity(getContext(), "", null, companyLauncher);
                    editAddressPop.dismiss();
                });

                editAddressPop.setDeleteClickListener(view1 -> {
                    deleteCollectionAddress(mCompanyData, 2);
                    editAddressPop.dismiss();
                });

                editAddressPop.showAsDropDown(mBinding.tvCompanyMenu, DeviceUtils.dp2px(getContext(), -62F), 0, 0);
            }

        }
    }

    /**
     * 删除 关注点
     *
     * @param searchResultItemDate 关注点信息
     * @param type                 1：家，2：公司
     */
    private void deleteCollectionAddress(SearchResultItemDate searchResultItemDate, int type) {
        // On success the chosen slot is cleared: its text is emptied, the field is set to null and
        // the menu is hidden, so the next tap opens the picker and the next pick is an add. Any
        // type other than 1 clears the company slot.
        UserCenterHttpSource.deleteAddressCollectState(getBaseActivity(), searchResultItemDate.getId(), new IBaseListener<String>() {
            @Override
            public void onSuccess(String data) {

                if (type == 1) {
                    mBinding.tvHomeSetting.setText("");
                    mHomeData = null;
                    mBinding.tvHomeMenu.setVisibility(View.GONE);

                } else {
                    mBinding.tvCompanySetting.setText("");
                    mCompanyData = null;
                    mBinding.tvCompanyMenu.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(BaseException baseException) {

            }
        });
    }

}
