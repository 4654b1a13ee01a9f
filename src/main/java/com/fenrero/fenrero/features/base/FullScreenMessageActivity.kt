/*
 * Shows a title and an HTML-formatted message on a full-screen page, with a close icon in the
 * toolbar and a slide-right transition on exit. Callers build the launch intent through newIntent,
 * and onCreate and setupToolBar read its extras back.
 */
package com.fenrero.fenrero.features.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.fenrero.fenrero.R
import com.fenrero.fenrero.utils.setTextFromHtml

import spencerstudios.com.bungeelib.Bungee

class FullScreenMessageActivity : BaseSingleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.full_screen_message_fragment)
        setupToolBar()

        // The message extra must be present; if it is missing, the non-null assertion throws here.
        findViewById<TextView>(R.id.tvMessage).setTextFromHtml(intent.getStringExtra("message")!!)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        Bungee.slideRight(this)
        // Finishing and animating here takes the place of the default up navigation.
        return false
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Bungee.slideRight(this)
    }

    private fun setupToolBar() {
        // A missing title extra gives null, which the base setTitle ignores.
        setTitle(intent.getStringExtra("title"))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_white)
    }

    object Const {
        const val TITLE_ARG = "title"
        const val MESSAGE_ARG = "message"
    }

    companion object {

        /**
         * These extra keys match the literal strings that onCreate and setupToolBar read back.
         */
        fun newIntent(context: Context, title: String, message: String): Intent {
            val intent = Intent(context, FullScreenMessageActivity::class.java)
            intent.putExtra(Const.TITLE_ARG, title)
            intent.putExtra(Const.MESSAGE_ARG, message)
            return intent
        }

    }
}
