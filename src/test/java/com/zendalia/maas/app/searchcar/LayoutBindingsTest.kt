/*
 * Inflates fifteen generated view-binding classes with one inflater. It makes no explicit
 * assertion: a binding's inflate throws when a required view it binds is missing from its layout,
 * so the first missing view fails the test. The inflater comes from a LineDetailActivity that has
 * been fully set up, so each layout is inflated with an activity context rather than the bare
 * application.
 */
package com.zendalia.maas.app.searchcar

import android.view.LayoutInflater
import com.zendalia.maas.app.databinding.ActivityBlindTravelBinding
import com.zendalia.maas.app.databinding.ActivityBlindTravelVpItemBinding
import com.zendalia.maas.app.databinding.ActivitySearchBusMainBinding
import com.zendalia.maas.app.databinding.ActivitySearchCarBinding
import com.zendalia.maas.app.databinding.ActivitySearchCarRvItemLineBinding
import com.zendalia.maas.app.databinding.ActivitySearchLineBinding
import com.zendalia.maas.app.databinding.ActivitySearchLineRecommendBinding
import com.zendalia.maas.app.databinding.ActivitySearchLineRecommendRvItemLineBinding
import com.zendalia.maas.app.databinding.ActivitySearchLineRvItemTabBinding
import com.zendalia.maas.app.databinding.ActivityWelcomeBinding
import com.zendalia.maas.app.databinding.FragmentHomeBinding
import com.zendalia.maas.app.databinding.FragmentHomeCollectionLineRvItemBinding
import com.zendalia.maas.app.databinding.FragmentHomeRecommendLineRvItemBinding
import com.zendalia.maas.app.databinding.FragmentMessageBinding
import com.zendalia.maas.app.databinding.FragmentMessageRvItemBinding
import com.zendalia.maas.app.module.me.activity.LineDetailActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The layouts written for committed binding classes give each binding the views it binds. */
@RunWith(RobolectricTestRunner::class)
class LayoutBindingsTest {
    @Test
    fun eachBindingFindsItsViews() {
        // setup() takes the activity through create, start and resume. After that only its context
        // is used, to make the inflater.
        val inflater = LayoutInflater.from(Robolectric.buildActivity(LineDetailActivity::class.java).setup().get())
        // Each result is thrown away. The test passes only if every inflate returns, and the first
        // one that throws stops the ones after it.
        ActivitySearchLineBinding.inflate(inflater)
        ActivitySearchLineRvItemTabBinding.inflate(inflater)
        ActivitySearchCarRvItemLineBinding.inflate(inflater)
        ActivitySearchLineRecommendBinding.inflate(inflater)
        ActivitySearchLineRecommendRvItemLineBinding.inflate(inflater)
        ActivitySearchBusMainBinding.inflate(inflater)
        ActivitySearchCarBinding.inflate(inflater)
        ActivityBlindTravelBinding.inflate(inflater)
        ActivityBlindTravelVpItemBinding.inflate(inflater)
        ActivityWelcomeBinding.inflate(inflater)
        FragmentHomeBinding.inflate(inflater)
        FragmentHomeCollectionLineRvItemBinding.inflate(inflater)
        FragmentHomeRecommendLineRvItemBinding.inflate(inflater)
        FragmentMessageBinding.inflate(inflater)
        FragmentMessageRvItemBinding.inflate(inflater)
    }
}
