/*
 * Tests the company tab of RentCarActivity and the company screens it leads to. Rows, dialogs and
 * started activities are read through the Rows helpers. One test opens a company and collects it,
 * dials it, views one of its cars and opens its detail page. The other narrows the list by car
 * type and district through picker dialogs and clears both filters with the "any" entries. All
 * counts are waited for, because each list loads asynchronously; the unfiltered list has three
 * companies.
 */
package com.zendalia.maas.app.rentcar

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zendalia.maas.app.R
import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.base.model.GetCompanyListModel
import com.zendalia.maas.app.module.rentcar.activity.CompanyActivity
import com.zendalia.maas.app.module.rentcar.activity.CompanyDetailActivity
import com.zendalia.maas.app.module.rentcar.activity.RentCarActivity
import com.zendalia.maas.app.module.rentcar.fragment.SearchCompanyFragment
import com.zendalia.maas.app.rentcar.Rows.dialog
import com.zendalia.maas.app.rentcar.Rows.items
import com.zendalia.maas.app.Session
import com.zendalia.maas.app.rentcar.Rows.rowText
import com.zendalia.maas.app.rentcar.Rows.awaitStarted
import com.zendalia.maas.app.rentcar.Rows.startedScreen
import com.zendalia.maas.app.rentcar.Rows.tap
import com.zendalia.maas.app.rentcar.Rows.tapRow
import com.zendalia.maas.app.rentcar.Rows.view
import com.zendalia.maas.backend.CollectionStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CompanyTest {

    /** The company tab of RentCarActivity, and its list. */
    private fun companyList(): Pair<View, RecyclerView> {
        val activity = Robolectric.buildActivity(RentCarActivity::class.java).setup().get()
        // Setting page 1 creates the SearchCompanyFragment, so the fragment manager can find it on
        // the next line.
        activity.findViewById<ViewPager>(R.id.vp).currentItem = 1
        val page = activity.supportFragmentManager.fragments.first { it is SearchCompanyFragment }.requireView()
        // The page is returned with the list because the filter buttons sit on the page, outside
        // the list.
        return page to page.findViewById(R.id.rv)
    }

    /**
     * Each item is cast to the company model; an adapter holding another type would fail the cast.
     */
    private fun RecyclerView.companies() = items().map { (it as GetCompanyListModel.DataDTO.DataModel).companyName }

    @Test
    fun aCompanyIsOpenedCollectedCalledAndItsDetailShown() {
        // The login's user id is what the collection is stored under.
        val user = Session.login("13800000072")
        val (_, list) = companyList()
        Screens.waitFor { list.items().size == 3 }
        // Tapping the first company starts CompanyActivity, which startedScreen builds from the
        // recorded intent.
        list.tap(0)

        val company = startedScreen(CompanyActivity::class.java)
        val cars = company.findViewById<RecyclerView>(R.id.rvCar)
        Screens.waitFor { cars.items().size == 3 }
        assertEquals("星沙汽车租赁有限公司", company.findViewById<TextView>(R.id.tvCompanyName).text)
        val types = company.findViewById<RecyclerView>(R.id.rvCarType)
        assertEquals(listOf("轿车", "商务车", "suv"), (0 until 3).map { types.rowText(it) })
        // The first two label rows, joined with " / ".
        assertEquals("上门送车 / 押金可退", (0 until 2).joinToString(" / ") {
            company.findViewById<RecyclerView>(R.id.rvLabel).rowText(it)
        })

        company.findViewById<View>(R.id.tvCollect).performClick()
        Screens.waitFor { ShadowToast.getTextOfLatestToast() == "添加收藏成功!" }
        // The collection is stored as a COMPANY entry under id "1", holding the company name.
        assertEquals("星沙汽车租赁有限公司", CollectionStore.find(user.userId, CollectionStore.COMPANY, "1")!!["name"])

        company.findViewById<View>(R.id.tvPhone).performClick()
        // awaitStarted waits for a dial intent. Its data is the company's phone number as a tel:
        // URI.
        assertEquals("tel:0731-84000001", awaitStarted { it.action == Intent.ACTION_DIAL }.dataString)

        // The third car opens a dialog with its brand. It is dismissed so that the later dialog()
        // lookups do not find it.
        cars.tap(2)
        Screens.waitFor { dialog().view<TextView>(R.id.tvBrand).text == "别克GL8" }
        dialog().dismiss()

        company.findViewById<View>(R.id.tvDetail).performClick()
        val detail = startedScreen(CompanyDetailActivity::class.java)
        Screens.waitFor { detail.findViewById<TextView>(R.id.tvContent).text.isNotEmpty() }
        assertEquals("星沙本地租车公司，轿车、商务车、SUV日租月租。", detail.findViewById<TextView>(R.id.tvContent).text)
        // The detail page's own list holds four items.
        assertEquals(4, detail.findViewById<RecyclerView>(R.id.rv).items().size)
    }

    @Test
    fun companiesAreFilteredByCarTypeAndDistrictAndTheAnyEntriesClearTheFilters() {
        val (page, list) = companyList()
        Screens.waitFor { list.items().size == 3 }

        page.findViewById<View>(R.id.rlType).performClick()
        // Tapping a row only selects it; the filter applies on confirm.
        dialog().view<RecyclerView>(R.id.rv).tapRow("商务车")
        dialog().view<View>(R.id.tvConfirm).performClick()
        // Filtering by business vehicle leaves two companies.
        Screens.waitFor { list.items().size == 2 }
        assertEquals(listOf("星沙汽车租赁有限公司", "芙蓉快捷租车"), list.companies())

        page.findViewById<View>(R.id.rlCity).performClick()
        dialog().view<RecyclerView>(R.id.rv).tapRow("芙蓉区")
        dialog().view<View>(R.id.tvConfirm).performClick()
        // The district filter applies on top of the type filter, leaving one company.
        Screens.waitFor { list.items().size == 1 }
        assertEquals(listOf("芙蓉快捷租车"), list.companies())

        page.findViewById<View>(R.id.rlCity).performClick()
        // "全城" clears only the district, so the list returns to the two companies of the type
        // filter.
        dialog().view<RecyclerView>(R.id.rv).tapRow("全城")
        dialog().view<View>(R.id.tvConfirm).performClick()
        Screens.waitFor { list.items().size == 2 }
        page.findViewById<View>(R.id.rlType).performClick()
        dialog().view<RecyclerView>(R.id.rv).tapRow("不限")
        dialog().view<View>(R.id.tvConfirm).performClick()
        Screens.waitFor { list.items().size == 3 }
        // With both filters cleared, the type button shows its placeholder label again.
        assertEquals("车型", page.findViewById<TextView>(R.id.tvCarType).text)
    }
}
