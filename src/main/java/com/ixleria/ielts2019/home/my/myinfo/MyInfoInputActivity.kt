/*
 * Edits one user-info field, chosen by an int extra and optionally prefilled from a string extra.
 * onCreate reads the extras, binds the views and applies per-type limits, starts watching the
 * text, then attaches a presenter. Each text change enables or disables the save button and shows
 * or hides the clear icon. Saving trims and validates the input, then passes it to the presenter
 * in the argument slot for that type. onSaveSuccess returns the type and trimmed text as the
 * result and closes the screen.
 */
package com.ixleria.ielts2019.home.my.myinfo

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.jakewharton.rxbinding2.widget.RxTextView
import com.ixleria.ielts2019.R
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen
import com.ixleria.ielts2019.utils.function.AppUtils
import com.ixleria.ielts2019.utils.function.PhoneUtils

/**
 * 输入修改
 */
class MyInfoInputActivity : BaseOldActivityOfDimen(), MyInfoView {

    private var contentEdit: EditText? = null
    private var clearIcon: ImageView? = null
    private var hintView: TextView? = null
    private var saveButton: TextView? = null

    /**
     * Selects which field is edited and which rules apply; it is 0 when the extra is absent.
     */
    private var inputType: Int = 0
    /**
     * Null when the extra is absent, which skips prefilling and lets the nickname hint show.
     */
    private var initialText: String? = null
    private var presenter: MyInfoPresenter? = null


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        inputType = intent.getIntExtra(MyInfoAct.extraType, 0)
        initialText = intent.getStringExtra(MyInfoAct.extraContent)

        // Views must be bound before observeInputText, which dereferences contentEdit and
        // clearIcon with !!.
        initViews()

        observeInputText()

        initPresenter()
    }

    private fun initViews() {
        clearIcon = findViewById(R.id.iv_clear)
        contentEdit = findViewById(R.id.et_content)
        hintView = findViewById(R.id.tv_input_hint)

        // This activity is the click listener for both views; onClick dispatches on the view id.
        clearIcon!!.setOnClickListener(this)

        saveButton = findViewById(R.id.btn_right_text_save)
        saveButton?.setOnClickListener(this)

        setupInputFilters()

    }


    private fun initPresenter() {
        // attachView links the presenter to this activity so onSaveSuccess and onSaveError reach
        // it.
        presenter = UserInfoPresenter()
        presenter!!.attachView(this)
    }

    /**
     * Sets the title, length cap and keyboard type for the current field, then prefills the text.
     * If the type matches no branch, the title stays empty.
     */
    private fun setupInputFilters() {
        var titleText = ""
        when (inputType) {
            MyInfoAct.typeName -> {
                titleText = getString(R.string.my_info_update_name)
                contentEdit!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30))
            }

            MyInfoAct.typePhone -> {
                titleText = getString(R.string.my_info_update_phone)
                contentEdit!!.inputType = InputType.TYPE_CLASS_NUMBER
                contentEdit!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
            }

            MyInfoAct.typeQq -> {
                titleText = getString(R.string.my_info_update_qq)
                contentEdit!!.inputType = InputType.TYPE_CLASS_NUMBER
                contentEdit!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
            }
            MyInfoAct.typeNickName -> {
                titleText = getString(R.string.shezhinicheng)
                // 限制最多16位
                contentEdit!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
                // The hint is set only when there is no initial text.
                if (initialText == null)
                    contentEdit!!.setHint("2-16位中英文或数字组成，不能数字开头")
            }
        }

        commonPperation.setTitle(titleText)

        // Text equal to the qingshuru string resource counts as no value and leaves the box empty.
        if (getString(R.string.qingshuru) != initialText && initialText != null) {
            contentEdit!!.setText(initialText)
            try {
                // Moves the cursor to the end. The call can throw if the filter shortened the
                // text: a 20-character nickname is cut to 16, and setSelection(20) is then out of
                // range. The exception is swallowed.
                contentEdit!!.setSelection(initialText!!.length)
            } catch (ignored: Exception) {
            }

        }
    }

    private fun observeInputText() {
        // textChanges emits the current text as soon as it is subscribed, so the button and icon
        // match the prefilled state at once. The subscription is handed to addSubscrebe.
        RxTextView.textChanges(contentEdit!!).doOnSubscribe({ addSubscrebe(it) }).subscribe { charSequence ->
            refreshSaveButton()
            clearIcon!!.visibility = if (charSequence.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_right_text_save -> {
                // The trim drops every character at or below a space, so "  abc " becomes "abc"
                // and all-space input becomes empty.
                val input = contentEdit!!.text.toString().trim { it <= ' ' }
                submitInput(input)
            }
            // Clearing fires textChanges, which disables the save button and hides the icon.
            R.id.iv_clear -> contentEdit!!.setText("")
        }
    }

    private fun submitInput(input: String) {
        // Errors are written to hintView, and the method returns before loading starts.
        if (TextUtils.isEmpty(input)) {
            hintView!!.text = getString(R.string.shurubunengweikong)
            return
        }

        // Only name and phone input is format-checked.
        if (inputType == MyInfoAct.typeName) {
            if (!PhoneUtils.isChineseName(input)) {
                hintView!!.text = getString(R.string.qingtianxiezhengquedezhenshixingming)
                return
            }
        } else if (inputType == MyInfoAct.typePhone) {
            if (!PhoneUtils.isMobileNumber(input)) {
                hintView!!.text = getString(R.string.qingtianxiezhenquedeshoujihaoma)
                return
            }
        } else if (inputType == MyInfoAct.typeQq) {
        }

        showLoading()

        // The arguments are realName, nickName, sex, phone and qq; only the slot for the current
        // type is filled and the others are empty.
        if (inputType == MyInfoAct.typeName) {
            presenter!!.updateUserInfo(input, "", "", "", "")
        } else if (inputType == MyInfoAct.typePhone) {
            presenter!!.updateUserInfo("", "", "", input, "")
        } else if (inputType == MyInfoAct.typeQq) {
            presenter!!.updateUserInfo("", "", "", "", input)
        } else if (inputType == MyInfoAct.typeNickName) {
            presenter!!.updateUserInfo("", input, "", "", "")
        }
    }


    override fun getContentViewLayoutID() = R.layout.activity_user_info_input

    override fun onSaveSuccess() {
        hideLoading()
        // The result carries the box's text trimmed the same way as the value that was submitted.
        setResult(MyInfoAct.resultEdited, Intent().putExtra(MyInfoAct.extraType, inputType)
                .putExtra(MyInfoAct.extraContent, contentEdit?.text.toString().trim { it <= ' ' }))
        // Finishing here follows setResult, so the caller receives the edited value.
        finish()
    }

    override fun onSaveError() {

    }

    /**
     * Uses the untrimmed length, so a box holding only spaces enables the button; submitInput then
     * rejects that input as empty.
     */
    private fun refreshSaveButton() {
        val input = contentEdit?.text.toString()
        val length = input?.length
        if (length!! > 0) {
            saveButton?.setTextColor(ContextCompat.getColor(this, R.color.C_FF2EC4B6))
            saveButton?.setEnabled(true)
        } else {
            saveButton?.setTextColor(ContextCompat.getColor(this, R.color.C_FFA4AAB7))
            saveButton?.setEnabled(false)
            // An empty nickname box gets its format hint back.
            if (inputType == MyInfoAct.typeNickName) {
                contentEdit!!.setHint("2-16位中英文或数字组成，不能数字开头")
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The up button hides the keyboard and closes the screen without setting a result.
                AppUtils.hideKeyboard(this)
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

}
