/*
 * Shows the points and leaderboard info screen: a back button, a button that opens the
 * leaderboard, and the user's point count. The fragment injects its dependencies, lets Moxy supply
 * the presenter, and hides the host activity's toolbar while its view exists, showing it again on
 * destroy. Points arrive from the presenter through setPoints.
 */
package com.fenrero.fenrero.features.info

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class PointsLeaderboardInfoFragment : AbstractFragment(R.layout.points_leaderboard_fragment), PointsLeaderboardInfoView {

    /**
     * Dagger fills this field, but Moxy's binder then assigns whatever presenter it holds, so
     * after recreation the freshly injected instance can be replaced by the retained one.
     */
    @Inject
    @InjectPresenter
    lateinit var mPresenter: PointsLeaderboardInfoPresenter

    companion object {
        fun newInstance(): PointsLeaderboardInfoFragment {
            return PointsLeaderboardInfoFragment()
        }
    }

    @ProvidePresenter
    fun providePointsLeaderboardInfoPresenter(): PointsLeaderboardInfoPresenter {
        return mPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate because the provider method reads the lateinit
        // mPresenter, and reading it unset throws UninitializedPropertyAccessException.
        FenreroApp.dataComponent.inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    override fun initViews() {
        (activity as? MainActivity)?.hideToolbar()

        setTitle(getString(R.string.points_leaderboard_screen_title))

        requireView().findViewById<ImageView>(R.id.ivBackBtn).setOnClickListener {
            activity?.onBackPressed()
        }

        requireView().findViewById<FrameLayout>(R.id.btnGoToLeaderboard).setOnClickListener {
            (activity as? MainActivity)?.openLeaderBoardScreen()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? MainActivity)?.showToolbar()
    }

    override fun setPoints(points: Int) {
        // The points row is made visible explicitly before its text is filled in.
        requireView().findViewById<LinearLayout>(R.id.rootPoints).visibility = View.VISIBLE

        // The count is passed as a string, so the format resource's placeholder must be %s; a %d
        // would throw IllegalFormatConversionException. For 42 points the placeholder receives
        // "42".
        requireView().findViewById<TextView>(R.id.tvPointsCount).text = String.format(getString(R.string.points_leaderboard_screen_points), points.toString())
    }
}
