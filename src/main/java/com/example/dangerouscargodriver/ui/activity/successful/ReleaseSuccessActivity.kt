/*
 * Shows the screen after a publish and fills it with recommendations. The "type" intent extra,
 * compared against the companion keys, picks every branch. initView adds the success item.
 * initData waits for one location fix, then asks the view model for recommendations using ids from
 * the intent. createObserver turns each recommendation LiveData into rows appended below the
 * success item. The success item's share click requests a detail for its stored id, and the detail
 * observers hand a title and link to ShareUtils.
 */
package com.example.dangerouscargodriver.ui.activity.successful

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslItemDecoration
import com.angcyo.dsladapter.dslItem
import com.example.dangerouscargodriver.BaseApplication
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.databinding.ActivityReleaseSuccessBinding
import com.example.dangerouscargodriver.utils.ShareUtils
import com.example.dangerouscargodriver.viewmodel.ReleaseSuccessViewModel

class ReleaseSuccessActivity :
    BaseAmazingActivity<ActivityReleaseSuccessBinding, ReleaseSuccessViewModel>(ActivityReleaseSuccessBinding::inflate) {
    /**
     * These keys are matched by equality against the "type" extra. The starting Intent must carry
     * one of these exact strings, or no branch in initData or the share click runs.
     */
    companion object {
        val SUPPLYOFGOODS = "Supply of goods"//货源操作
        val CARSOURCE = "Car source"//车源操作
        val APPLYFORAJOB = "Apply for a job"//求职操作
        val INVITEFORAJOB = "Invite for a job"//招聘操作
    }

    /**
     * One adapter holds the whole screen: the success item first, then recommendation blocks in
     * the order their results arrive.
     */
    val dslAdapter = DslAdapter()
    /**
     * The click reads intent, id and mViewModel only when it fires. By then initView has set type
     * and initData has set id.
     */
    private val itemReleaseSuccess = ItemReleaseSuccess().apply {
        clickShare = View.OnClickListener {
            // Each branch requests the detail for the stored id; the detail observers in
            // createObserver then build the share. The boolean is true for APPLYFORAJOB and false
            // for INVITEFORAJOB. A null or unknown type does nothing.
            if (intent.getStringExtra("type") == SUPPLYOFGOODS) {
                // 发布货源后的点击
                mViewModel.sgDetail(id)
            } else if (intent.getStringExtra("type") == CARSOURCE) {
                // 发布车源后的点击
                mViewModel.getTsDetail(id)
            } else if (intent.getStringExtra("type") == APPLYFORAJOB) {
                // 发布求职后的点击
                mViewModel.getRecruitDetails(id, true)
            } else if (intent.getStringExtra("type") == INVITEFORAJOB) {
                // 发布招聘后的点击
                mViewModel.getRecruitDetails(id, false)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "发布成功"
        vb.title.ibBack.setOnClickListener {
            finish()
        }
        // 初始化RecyclerView
        vb.rvDsl.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        vb.rvDsl.adapter = dslAdapter

        //需要使用adapter需要添加[DslItemDecoration]装饰这个RecyclerView
        DslItemDecoration().attachToRecyclerView(vb.rvDsl);
        dslAdapter.render {
            addLastItem(itemReleaseSuccess.apply {
                // A missing type falls back to SUPPLYOFGOODS only for the item's own field.
                // initData and the share click still compare the raw extra, so with no extra they
                // do nothing.
                type = intent.getStringExtra("type") ?: SUPPLYOFGOODS
            })
        }
    }

    override fun initData() {
        // Every request waits for the one-shot location callback. `it` is that location, used only
        // as the fallback area code when a lookup throws.
        getGaoDeLets {
            if (intent.getStringExtra("type") == SUPPLYOFGOODS) {// 货源
                // toIntOrNull leaves id null when sg_id is missing or not numeric.
                itemReleaseSuccess.id = intent.getStringExtra("sg_id")?.toIntOrNull()//货源id
                // town_id is a comma list and its last entry is sent, e.g. "1,2,3" sends "3". With
                // no town_id an empty string is sent. split always returns at least one element.
                val townIdList = intent.getStringExtra("town_id")?.split(",")
                try {
                    mViewModel.getCarCorporationModel(townIdList?.get(townIdList.size - 1) ?: "")
                } catch (e: Exception) {
                    // This runs only when the call above throws; the location's adCode is sent
                    // instead.
                    mViewModel.getCarCorporationModel(it.adCode)
                }
            } else if (intent.getStringExtra("type") == CARSOURCE) {// 车源
                itemReleaseSuccess.id = intent.getStringExtra("tid")?.toIntOrNull()//车源id
                // Picks the most specific id that isn't "0": the last, else the second, else the
                // first. E.g. "1,2,3" gives ("3","2"), "1,2,0" gives ("2","2"), "1,0,0" gives
                // ("1","0"), and a single id "1" gives ("1", null). With no from_id extra both
                // arguments are null; with all three "0" nothing is requested.
                val fromIdList = intent.getStringExtra("from_id")?.split(",")
                try {
                    if (fromIdList == null || fromIdList[fromIdList.size - 1] != "0") {
                        mViewModel.getGoodsCorporation(fromIdList?.get(fromIdList.size - 1), fromIdList?.getOrNull(1))
                    } else if (fromIdList[1] != "0") {
                        mViewModel.getGoodsCorporation(fromIdList[1], fromIdList[1])
                    } else if (fromIdList[0] != "0") {
                        mViewModel.getGoodsCorporation(fromIdList[0], fromIdList[1])
                    }
                } catch (e: Exception) {
                    mViewModel.getGoodsCorporation(it.adCode, fromIdList?.getOrNull(1))
                }
            } else if (intent.getStringExtra("type") == APPLYFORAJOB) {// 求职
                // Here the id arrives as an Int extra, defaulting to 0 when absent. city_id is
                // passed as given, possibly null.
                itemReleaseSuccess.id = intent.getIntExtra("id", 0)//求职id
                mViewModel.getRecruitCorporation(intent.getStringExtra("city_id"))
            } else if (intent.getStringExtra("type") == INVITEFORAJOB) {// 招聘
                // Same id handling as the job-seeking branch, but the city goes to getRecruitList.
                itemReleaseSuccess.id = intent.getIntExtra("id", 0)//招聘id
                mViewModel.getRecruitList(intent.getStringExtra("city_id"))
            }
        }
    }

    /**
     * Empty: this screen's clicks come from itemReleaseSuccess.clickShare and the itemClick on
     * cargo rows.
     */
    override fun initListener() {
    }

    /**
     * Each observer calls render, which appends rows after what the adapter already holds. Nothing
     * clears earlier rows, so every emission adds another block below the success item.
     */
    override fun createObserver() {
        mViewModel.apply {
            // 获取车源推荐
            carCorporationModelLiveDate.observe(this@ReleaseSuccessActivity) { model ->
                dslAdapter.render {
                    dslItem(R.layout.item_recommend_title) {
                        itemBindOverride = BestTruckSourceTitleRender(this)
                    }
                    // A null list still leaves the heading row just added. Each truck gets its own
                    // row bound by TruckSourceItemRender.
                    model.list?.forEach { truckModel ->
                        dslItem(R.layout.item_recommend_truck_source) {
                            itemBindOverride =
                                TruckSourceItemRender(truckModel, this, this@ReleaseSuccessActivity)
                        }
                    }
                }
            }
            // 获取货源推荐
            sgCorporationModelLiveDate.observe(this@ReleaseSuccessActivity) { model ->
                dslAdapter.render {
                    dslItem(R.layout.item_recommend_title) {
                        itemBindOverride = BestSgTitleRender(this)
                    }
                    // These are the only recommendation rows given a click; it opens the cargo
                    // detail screen.
                    model.list?.forEach { sgBean ->
                        dslItem(R.layout.item_recommend_sg) {
                            itemBindOverride = SgItemRender(sgBean, this, this@ReleaseSuccessActivity)
                            itemClick = SgItemClickListener(this@ReleaseSuccessActivity, sgBean)
                        }
                    }
                }
            }
            // 获取招聘求职推荐 招聘
            recruitCorporationLiveDate.observe(this@ReleaseSuccessActivity) { model ->
                dslAdapter.render {
                    // Recruit results add no heading row, and a null list adds nothing.
                    model.list?.forEach { recruit ->
                        dslItem(R.layout.item_recommend_recruit) {
                            itemBindOverride = RecruitItemRender(recruit, this)
                        }
                    }
                }
            }
            // This LiveData carries the list itself rather than a model with a list field; a null
            // list adds nothing.
            recruitListLiveDate.observe(this@ReleaseSuccessActivity) { list ->
                dslAdapter.render {
                    list?.forEach { recruit ->
                        dslItem(R.layout.item_recommend_job_wanted) {
                            itemBindOverride =
                                RecruitListItemRender(recruit, this, this@ReleaseSuccessActivity)
                        }
                    }
                }
            }
            // 货源分享信息
            sgDetailBeanLiveDate.observe(this@ReleaseSuccessActivity) {
                // The title joins the route cities, cargo class, name and load start time. The
                // link carries the sg id with current_user_type=3. All four share observers pass
                // the same image.
                ShareUtils.shareOneKeyShareTitleLinkImageUrl(
                    "[发布货源]${it.addressInfo.fromCity}-${it.addressInfo.toCity} ${it.baseInfo.sgClassName} ${it.baseInfo.sgName}" +
                            "  装货时间  ${it.baseInfo.loadStartTime}",
                    "/sgOrders/sgDetails/sgDetails?sg_id=${it.baseInfo.sgId}&current_user_type=3",
                    "https://cdn.app.example/image/Public/Images/upload/2339/2209/f732135ed2e5037460f57d3db33fd746.png"
                )
            }
            // 车源分享信息
            mTruckSourceModel.observe(this@ReleaseSuccessActivity) {
                // The title adds truck class, cargo class, weight in tons and expected price; the
                // link path carries truckSourceId.
                ShareUtils.shareOneKeyShareTitleLinkImageUrl(
                    "[发布车源]${it.fromCityName}-${it.toCityName} ${it.truckClass} ${it.sgClass} ${it.weight}吨 ${it.expectPrice}",
                    "sgOrders/vehicle/vehicleDetails/vehicleDetails?truck_source_id=${it.truckSourceId}",
                    "https://cdn.app.example/image/Public/Images/upload/2339/2209/f732135ed2e5037460f57d3db33fd746.png"
                )
            }
            // 求职分享信息
            mRecruitDetailsModel.observe(this@ReleaseSuccessActivity) {
                // The job-seeking share uses the position and recruit type in the title, with a
                // resumeDetail link keyed by id.
                ShareUtils.shareOneKeyShareTitleLinkImageUrl(
                    "[求职信息]${it.position_ext} ${it.recruit_type_ext}",
                    "manageTools/jobAndRecruit/recruit/recruitDetail/resumeDetail?id=${it.id}",
                    "https://cdn.app.example/image/Public/Images/upload/2339/2209/f732135ed2e5037460f57d3db33fd746.png"
                )
            }
            // 招聘分享信息
            mRecruitDetailsShareModel.observe(this@ReleaseSuccessActivity) {
                // The recruiting share adds area and salary to the title and links to
                // recruitDetail by id.
                ShareUtils.shareOneKeyShareTitleLinkImageUrl(
                    "[招聘信息]${it.position_ext} ${it.area_ext} ${it.salary_ext} ${it.recruit_type_ext}",
                    "manageTools/jobAndRecruit/recruit/recruitDetail/recruitDetail?id=${it.id}",
                    "https://cdn.app.example/image/Public/Images/upload/2339/2209/f732135ed2e5037460f57d3db33fd746.png"
                )
            }
        }
    }

    override fun onClick(v: View?) {
    }

    /**
     * One-shot, high-accuracy fix; the listener receives the most accurate recent result once,
     * then the client is destroyed.
     */
    private fun getGaoDeLets(mAMapLocationListener: AMapLocationListener) {
        // 定位
        val mLocationClient = AMapLocationClient(BaseApplication.getAppContext())
        // 初始化定位参数
        val mLocationOption = AMapLocationClientOption()
        // 设置定位结果监听
        mLocationClient.setLocationListener { mAMapLocationListener.onLocationChanged(it); mLocationClient.onDestroy() }
        // 设置定位场景为签到
        mLocationOption.locationPurpose =
            AMapLocationClientOption.AMapLocationPurpose.SignIn
        // 设置定位模式为高精度模式
        mLocationOption.locationMode =
            AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // 只获取一次定位结果
        mLocationOption.isOnceLocation = true
        // 返回最近精度最高的一次定位结果
        mLocationOption.isOnceLocationLatest = true
        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
        //启动定位
        mLocationClient.startLocation()
    }
}
