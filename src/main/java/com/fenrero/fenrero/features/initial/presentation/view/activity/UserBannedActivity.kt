/*
 * Shows a full-screen notice to a banned user, with HTML body text and an email line that opens a
 * chooser of email apps. Pressing back clears this activity and those below it with the same
 * affinity, then opens one of three authorization screens chosen from remote config.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.BaseSingleActivity
import com.fenrero.fenrero.utils.setTextFromHtml
import kotlinx.android.synthetic.main.user_account_banned_activity.*
import javax.inject.Inject

class UserBannedActivity : BaseSingleActivity() {

    @Inject lateinit var mRemoteConfigRepository : IRemoteConfigRepository


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first, so mRemoteConfigRepository is set before onBackPressed can read
        // it.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)

        // Hide activity status bar
        if (Build.VERSION.SDK_INT < 16) {
            // Before API 16 the window fullscreen flag is used; later versions use the decor
            // view's system UI flags instead.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            val decorView: View = window.decorView
            val uiOptions: Int = View.SYSTEM_UI_FLAG_FULLSCREEN
            // This is an assignment, so any other system UI flags on the decor view are replaced
            // by fullscreen alone.
            decorView.systemUiVisibility = uiOptions
        }

        setContentView(R.layout.user_account_banned_activity)
        initViews()
    }

    private fun initViews() {
        tvContent.setTextFromHtml(getString(R.string.user_banned_screen_content))

        tvEmail.setOnClickListener {
            val intent = Intent(Intent.ACTION_SENDTO)
            // ACTION_SENDTO with a mailto: URI limits the chooser to email apps, and the address
            // comes from a string resource.
            intent.data = Uri.parse("mailto:" + getString(R.string.user_banned_screen_email))
            startActivity(Intent.createChooser(intent, "Send email"))
        }
    }

    override fun onBackPressed() {
        // finishAffinity closes this activity and those below it with the same affinity, so back
        // cannot return here.
        finishAffinity()
        val authorizationScreenType = mRemoteConfigRepository.isVideoAuthorizationScreenEnabled()

        // Video authorization wins when both remote flags are on; when neither is on, the plain
        // AuthorizationActivity opens.
        if (authorizationScreenType) {
            startActivity(AuthorizationVideoActivity.newIntent(this))
        } else if(mRemoteConfigRepository.isVideoQuotesAuthorizationScreenEnabled()) {
            startActivity(AuthorizationVideoSecondActivity.newIntent((this)))
        } else {
            startActivity(AuthorizationActivity.newIntent(this))
        }
    }

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, UserBannedActivity::class.java)
        }
    }


}
