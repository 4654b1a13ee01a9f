/*
 * Builds a configurable popup dialog from a Bundle of arguments. One of two newInstance factories
 * packs the image, title, HTML content, button titles and actions, cancel flags and a serializable
 * map into the arguments, and onCreateView reads them back to fill in the views and show or hide
 * them. Button and close clicks go to the host context when it implements DialogOnClickListener,
 * each call passing this dialog and the same args map. Views, first-button clicks and close clicks
 * are reported to AnalyticsManager under the fragment tag, so the inject call in onCreate must
 * come before onCreateView.
 */
package com.fenrero.fenrero.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fujiyuu75.sequent.Animation
import com.fujiyuu75.sequent.Direction
import com.fujiyuu75.sequent.Sequent
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import io.square1.richtextlib.ui.RichContentView
import io.square1.richtextlib.v2.RichTextV2
import java.util.HashMap
import javax.inject.Inject

/**
 * Open so subclasses can supply another layout through getLayoutResId and read the argument keys
 * in Const.
 */
open class FenreroDialog : Dialog() {

    /**
     * Bundle keys shared by both factories and onCreateView; a key read under a different name
     * silently yields the Bundle default (0, null or false).
     */
    protected object Const {
        const val LOGO_ARG = "logo"
        const val IMAGE_URL_ARG = "imageUrl"
        const val TITLE_ARG = "title"
        const val TITLE_COLOR_ARG = "titleColor"
        const val CONTENT_ARG = "content"
        const val FIRST_BUTTON_TITLE_ARG = "firstButtonTitle"
        const val SECOND_BUTTON_TITLE_ARG = "secondButtonTitle"
        const val FIRST_BUTTON_ACTION_ARG = "firstButtonAction"
        const val SECOND_BUTTON_ACTION_ARG = "secondButtonAction"
        const val CANCELABLE_ARG = "cancelable"
        const val CLOSE_BUTTON_SHOW_ARG = "closeButtonShow"
        const val ARGS_ARG = "args"

        /**
         * Analytics label used whenever the dialog has no tag.
         */
        const val DEFAULT_TAG: String = "defaultTag"
    }

    companion object {
        /**
         * Resource-based variant: it stores no IMAGE_URL_ARG and no button actions, so both action
         * getters return an empty string for dialogs built here.
         */
        fun newInstance(
            @DrawableRes imageRes: Int,
            title: String?,
            content: String,
            firstButtonTitle: String?,
            secondButtonTitle: String?,
            closeButtonShow: Boolean = false,
            cancelable: Boolean = true,
            args: HashMap<String, Any>?
        ): FenreroDialog {
            val bundle = Bundle()
            bundle.putInt(Const.LOGO_ARG, imageRes)
            bundle.putString(Const.TITLE_ARG, title)
            bundle.putString(Const.CONTENT_ARG, content)
            bundle.putString(Const.FIRST_BUTTON_TITLE_ARG, firstButtonTitle)
            bundle.putString(Const.SECOND_BUTTON_TITLE_ARG, secondButtonTitle)
            bundle.putBoolean(Const.CANCELABLE_ARG, cancelable)
            bundle.putBoolean(Const.CLOSE_BUTTON_SHOW_ARG, closeButtonShow)
            // args may be null; onCreateView then falls back to an empty map.
            bundle.putSerializable(Const.ARGS_ARG, args)

            val dialog = FenreroDialog()
            dialog.arguments = bundle
            return dialog
        }

        /**
         * URL-based variant: LOGO_ARG stays unset, so getInt returns 0 in onCreateView and the
         * logo comes from imageUrl, or is hidden when imageUrl is null.
         */
        fun newInstance(
            imageUrl: String?,
            title: String?,
            content: String?,
            firstButtonTitle: String?,
            secondButtonTitle: String?,
            firstButtonAction: String?,
            secondButtonAction: String?,
            closeButtonShow: Boolean = false,
            cancelable: Boolean = true,
            args: HashMap<String, Any>?
        ): FenreroDialog {
            val bundle = Bundle()
            bundle.putString(Const.IMAGE_URL_ARG, imageUrl)
            bundle.putString(Const.TITLE_ARG, title)
            bundle.putString(Const.CONTENT_ARG, content)
            bundle.putString(Const.FIRST_BUTTON_TITLE_ARG, firstButtonTitle)
            bundle.putString(Const.SECOND_BUTTON_TITLE_ARG, secondButtonTitle)
            bundle.putString(Const.FIRST_BUTTON_ACTION_ARG, firstButtonAction)
            bundle.putString(Const.SECOND_BUTTON_ACTION_ARG, secondButtonAction)
            bundle.putBoolean(Const.CANCELABLE_ARG, cancelable)
            bundle.putBoolean(Const.CLOSE_BUTTON_SHOW_ARG, closeButtonShow)
            bundle.putSerializable(Const.ARGS_ARG, args)

            val dialog = FenreroDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    @Inject
    lateinit var mAnalyticsManager: AnalyticsManager

    private var mFirstButton: Button? = null
    private var mSecondButton: Button? = null

    /**
     * Null when the host context does not implement DialogOnClickListener; clicks then do nothing
     * beyond the analytics calls.
     */
    protected var mClickListener: DialogOnClickListener? = null

    // Переменные для хранения переданных в аргументах действий кнопок
    private var mFirstButtonAction: String? = null
    private var mSecondButtonAction: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mClickListener = context as? DialogOnClickListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs here, ahead of onCreateView, because reading the lateinit
        // mAnalyticsManager before injection throws UninitializedPropertyAccessException.
        FenreroApp.getDataComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The !! operators throw if the dialog or its window is absent at this point.
        dialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimation
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        // The layout must contain every id looked up below, since logoView, titleView, messageView
        // and closeButton are used without null checks.
        val rootView = inflater.inflate(getLayoutResId(), container, false)

        val root = rootView.findViewById<ViewGroup>(R.id.rootDialog)
        val logoView = rootView.findViewById<ImageView>(R.id.ivLogo)
        val titleView = rootView.findViewById<RichContentView>(R.id.tvTitle)


        val messageView =
                rootView.findViewById<RichContentView>(R.id.tvMessage)
        mFirstButton = rootView.findViewById(R.id.btnFirstButton)
        mSecondButton = rootView.findViewById(R.id.btnSecondButton)

        val closeButton = rootView.findViewById<ImageView>(R.id.btnClose)


        // Достаем картинку для логотипа
        val imageResId = arguments?.getInt(Const.LOGO_ARG) ?: 0
        val imageUrl = arguments?.getString(Const.IMAGE_URL_ARG)
        arguments?.getInt(Const.TITLE_COLOR_ARG)
        // A nonzero resource id wins over a URL; with id 0 and a URL, Picasso loads the URL; with
        // id 0 and a null URL, the logo is GONE.
        when {
            imageResId != 0 -> {
                logoView.setImageResource(imageResId)
                logoView.visibility = View.VISIBLE
            }

            imageUrl != null -> {
                logoView.visibility = View.VISIBLE
                // These memory policies skip the memory-cache lookup and keep the result out of
                // that cache.
                Picasso.get().load(imageUrl).memoryPolicy(MemoryPolicy.NO_CACHE,
                    MemoryPolicy.NO_STORE).into(logoView)
            }

            else -> logoView.visibility = View.GONE
        }


        // Достаем заголовок
        val titleRef = arguments?.getString(Const.TITLE_ARG)
        // Only a null title hides the view; an empty string still shows it with no text.
        if (titleRef != null) {
            titleView.text = RichTextV2.textFromHtml(rootView.context, titleRef)
            titleView.visibility = View.VISIBLE
        } else {
            titleView.visibility = View.GONE
        }


        // Достаем сообщение
        val message = arguments?.getString(Const.CONTENT_ARG) ?: ""

        messageView.text = RichTextV2.textFromHtml(rootView.context, message)


        // Достаем кнопки и устанавливаем на них заголовки, видимость и действия
        mFirstButtonAction = arguments?.getString(Const.FIRST_BUTTON_ACTION_ARG)
        mSecondButtonAction = arguments?.getString(Const.SECOND_BUTTON_ACTION_ARG)
        val firstButtonTitle = arguments?.getString(Const.FIRST_BUTTON_TITLE_ARG)
        val secondButtonTitle = arguments?.getString(Const.SECOND_BUTTON_TITLE_ARG)
        mFirstButton?.apply {
            text = firstButtonTitle
            // INVISIBLE keeps the button's space, so with titles "OK" and null the first button
            // shows and the second leaves a blank slot.
            visibility = if (firstButtonTitle.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        }
        mSecondButton?.apply {
            text = secondButtonTitle
            visibility = if (secondButtonTitle.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        }
        // Если заголовки обеих кнопок пустые, то нажать на них ничего нельзя, значит и на кнопках нет смысла
        if (firstButtonTitle.isNullOrEmpty()) {
            if (secondButtonTitle.isNullOrEmpty()) {
                mFirstButton?.visibility = View.GONE
                mSecondButton?.visibility = View.GONE
            }
        }


        // Достаем сериализуемую мапу аргументов
        val args = arguments?.getSerializable(Const.ARGS_ARG)
        // A null or non-HashMap value yields an empty map. The cast is unchecked, so key and value
        // types are not verified. Every click callback receives this same instance.
        val hashMapArgs = if (args is HashMap<*, *>) (args as? HashMap<String, Any>)
                ?: hashMapOf() else hashMapOf()

        // Устанавливаем действие по нажатию кнопки на кнопку
        mFirstButton?.setOnClickListener {
            // Only this handler and the close handler log the click; the second button goes
            // straight to the listener.
            mAnalyticsManager.onPopupButton(tag ?: Const.DEFAULT_TAG)


            mClickListener?.onFirstButtonClicked(this, hashMapArgs)
        }
        mSecondButton?.setOnClickListener {
            mClickListener?.onSecondButtonClicked(this, hashMapArgs)
        }
        Sequent.origin(root).duration(200).flow(Direction.RANDOM)
            .anim(context, Animation.FADE_IN_DOWN).start()

        // Both factories write CANCELABLE_ARG, so the true fallback applies only when arguments
        // are null.
        isCancelable = arguments?.getBoolean(Const.CANCELABLE_ARG) ?: true
        val closeButtonShow = arguments?.getBoolean(Const.CLOSE_BUTTON_SHOW_ARG, false) ?: false
        // When closeButtonShow is false, the close button keeps the visibility set by the layout
        // and gets no listener.
        if (closeButtonShow) {
            closeButton.visibility = View.VISIBLE
            closeButton.setOnClickListener {
                mAnalyticsManager.onPopupCross(tag ?: Const.DEFAULT_TAG)

                mClickListener?.onCloseButtonClicked(this, hashMapArgs)
            }
        }

        // Makes the window background transparent, so only the layout's own background is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Runs on every onCreateView call, so a recreated view is logged again.
        mAnalyticsManager.onPopupView(tag ?: Const.DEFAULT_TAG)
        return rootView
    }

    /**
     * view!! throws if this is called before onCreateView or after the view is destroyed; the
     * other title accessors share this limit.
     */
    fun setFirstButtonTitle(title: String){
        view!!.findViewById<Button>(R.id.btnFirstButton)?.text = title
    }

    fun setSecondButtonTitle(title: String){
        view!!.findViewById<Button>(R.id.btnSecondButton)?.text = title
    }

    /**
     * Reads the button's current text, so the result reflects any later setFirstButtonTitle call,
     * not just the original argument.
     */
    override fun getFirstButtonTitle(): String {
        return view!!.findViewById<Button>(R.id.btnFirstButton).text.toString()
    }

    override fun getSecondButtonTitle(): String {
        return view!!.findViewById<Button>(R.id.btnSecondButton).text.toString()
    }

    override fun getFirstButtonAction(): String {
        return mFirstButtonAction ?: ""
    }

    override fun getSecondButtonAction(): String {
        return mSecondButtonAction ?: ""
    }

    /**
     * Subclasses override this to use another layout with the same view ids.
     */
    @LayoutRes
    open fun getLayoutResId() = R.layout.dialog_closeable_view
}
