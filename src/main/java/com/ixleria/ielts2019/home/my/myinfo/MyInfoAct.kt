/*
 * Shows the signed-in user's profile and lets each row be edited. loadUserInfo fills the views
 * from UserSession on create, and again after any save or edit result. The presenter is attached
 * in onCreate and detached in onDestroy. Name, nickname, phone and QQ are edited in
 * MyInfoInputActivity under REQUEST_EDIT, while sex goes straight to the presenter from a menu. A
 * new avatar goes from camera or gallery through a square crop into a temp image file, then is
 * compressed and uploaded if the network is up.
 */
package com.ixleria.ielts2019.home.my.myinfo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixleria.ielts2019.IeltsApp
import com.ixleria.ielts2019.R
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen
import com.ixleria.ielts2019.model.db.User
import com.ixleria.ielts2019.ui.dialog.SelectMenuDialog
import com.ixleria.ielts2019.utils.function.AppUtils
import com.ixleria.ielts2019.utils.function.ImageFileUtils
import com.ixleria.ielts2019.utils.function.PhoneUtils
import com.ixleria.ielts2019.utils.function.provider.FileUriUtil
import com.ixleria.ielts2019.utils.function.UserSession
import com.makeramen.roundedimageview.RoundedImageView
import com.soundcloud.android.crop.Crop
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * 我的资料界面
 */
class MyInfoAct : BaseOldActivityOfDimen(), MyInfoView {
    /**
     * Set in onCreate and cleared in onDestroy; the ?. calls below do nothing once it is null.
     */
    private var presenter: MyInfoPresenter? = null
    /**
     * Snapshot of UserSession's current user taken by loadUserInfo; while null, the name, nickname
     * and phone rows ignore taps.
     */
    private var user: User? = null
    private lateinit var avatarView: RoundedImageView
    private lateinit var sexView: TextView
    private lateinit var phoneView: TextView
    private lateinit var qqView: TextView
    private lateinit var changeNameIcon: ImageView
    private lateinit var nickNameView: TextView
    private lateinit var userNameView: TextView
    private lateinit var nameView: TextView
    private lateinit var favoriteLayout: LinearLayout
    companion object{
        private val REQUEST_CAMERA = 1001//拍照
        private val REQUEST_PICK_IMAGE = 1002//点击相册
        private val REQUEST_EDIT = 1005//资料修改
        /**
         * Result code an edit must return with REQUEST_EDIT for this screen to reload; other
         * result codes are ignored.
         */
        val resultEdited = 1006
        private val REQUEST_SPARE = 1007//未使用
        /**
         * Extras sent to MyInfoInputActivity: extraType holds typeName 0, typeQq 1, typePhone 2 or
         * typeNickName 3, and extraContent holds the current value.
         */
        val extraType = "type"//修改标签
        val extraContent = "content"//修改内容 姓名|QQ|手机号|昵称
        val typeName = 0//修改姓名
        val typeQq = 1//修改QQ
        val typePhone = 2//修改手机号
        val typeNickName = 3//修改昵称
    }
    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_my_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        commonPperation.setTitle(getString(R.string.wodeziliao))
        // bindViews must run before loadUserInfo, which writes to the lateinit views and would
        // otherwise throw UninitializedPropertyAccessException.
        bindViews()
        loadUserInfo()
        presenter = UserInfoPresenter()
        presenter?.attachView(this)
        presenter?.fetchUserInfo()

    }


    /**
     * Every lookup uses !!, so a layout missing any of these ids fails here at startup; all
     * clickable rows share onClick.
     */
    fun bindViews() {
        avatarView = this.findViewById(R.id.iv_avatar)!!
        nameView = this.findViewById(R.id.tv_name)!!
        sexView = this.findViewById(R.id.tv_sex)!!
        phoneView = this.findViewById(R.id.tv_phone)!!
        qqView = this.findViewById(R.id.tv_qq)!!
        changeNameIcon = this.findViewById(R.id.iv_change_username)!!
        nickNameView = this.findViewById(R.id.tv_nike_name)!!
        userNameView = this.findViewById(R.id.tv_user_name)!!
        favoriteLayout = this.findViewById(R.id.ll_favorite)!!
        this.findViewById<RelativeLayout>(R.id.ll_name)!!.setOnClickListener(this)
        this.findViewById<RelativeLayout>(R.id.ll_nike_name)!!.setOnClickListener(this)
        this.findViewById<LinearLayout>(R.id.ll_avatar)!!.setOnClickListener(this)
        this.findViewById<LinearLayout>(R.id.ll_sex)!!.setOnClickListener(this)
        this.findViewById<LinearLayout>(R.id.ll_phone)!!.setOnClickListener(this)
        this.findViewById<LinearLayout>(R.id.ll_qq)!!.setOnClickListener(this)
        this.findViewById<LinearLayout>(R.id.ll_favorite)!!.setOnClickListener(this)
    }

    /**
     * Re-reads the user from UserSession and repaints every field, so it doubles as the refresh
     * after a save; with no user the views keep their old text.
     */
    private fun loadUserInfo() {
        val mUser = UserSession.getCurrentUser()
        user = mUser
        if (mUser != null) {
            val headImage = user!!.getHeadImage()
            // A head image URL containing the fixed default-avatar path loads the bundled
            // icon_default_avatar instead; Glide is given the application context, so the load is
            // not tied to this activity's lifecycle.
            Glide.with(IeltsApp.getInstance())
                    .load(
                            if (headImage.contains("/project/setting/1.0/image/avatar.png"))
                                R.drawable.icon_default_avatar
                            else
                                user!!.getHeadImage())
                    .placeholder(R.drawable.icon_default_avatar)
                    .centerCrop()
                    .into(avatarView)

            // Empty values show the qingshuru prompt; the phone number is shown through
            // PhoneUtils.maskMiddleCharacters.
            nameView.text = if (TextUtils.isEmpty(user!!.getReal_name())) getString(R.string.qingshuru) else user!!.getReal_name()
            phoneView.text = if (TextUtils.isEmpty(user!!.getMobile_number())) getString(R.string.qingshuru) else PhoneUtils.maskMiddleCharacters(user!!.getMobile_number())
            qqView.text = if (TextUtils.isEmpty(user!!.getQq_number())) getString(R.string.qingshuru) else user!!.getQq_number()
            // Sex is a string code: "1" shows my_info_woman, "2" shows my_info_man, anything else,
            // null included, shows my_info_select.
            if ("1" == user!!.getSex()) {
                sexView.text = getString(R.string.my_info_woman)
            } else if ("2" == user!!.getSex()) {
                sexView.text = getString(R.string.my_info_man)
            } else {
                sexView.text = getString(R.string.my_info_select)
            }
            // The pencil hides while the real name is locked, matching the lock toast in onClick.
            changeNameIcon.visibility = if (user!!.isRealNameLocked) View.GONE else View.VISIBLE
            nickNameView.text = if (TextUtils.isEmpty(user!!.getNick_name())) "未设置" else user!!.getNick_name()
            userNameView.text = user!!.getUser_name()
        }


    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_name -> if (user==null) {
                return
            } else {
                if (user!!.isRealNameLocked) {
                    toast(getString(R.string.my_info_update_lock))
                } else {
                    // Name and QQ pass the label's displayed text as extraContent, whereas
                    // nickname and phone pass the stored user field.
                    startActivityForResult(
                        Intent(this, MyInfoInputActivity::class.java)
                            .putExtra(extraType, typeName)
                            .putExtra(extraContent, nameView.text.toString()), REQUEST_EDIT
                    )

                }
            }
            R.id.ll_nike_name ->  if (user==null) {
                return
            } else {
                startActivityForResult(
                    Intent(this, MyInfoInputActivity::class.java)
                        .putExtra(extraType, typeNickName)
                        .putExtra(extraContent, user!!.getNick_name()), REQUEST_EDIT
                )
            }
            R.id.ll_phone -> if (user==null) {
                return
            } else {
                startActivityForResult(
                    Intent(this, MyInfoInputActivity::class.java)
                        .putExtra(extraType, typePhone)
                        .putExtra(extraContent, user!!.getMobile_number()), REQUEST_EDIT
                )
            }
            R.id.ll_qq -> {
                startActivityForResult(
                    Intent(this, MyInfoInputActivity::class.java)
                        .putExtra(extraType, typeQq)
                        .putExtra(extraContent, qqView.text.toString()), REQUEST_EDIT
                )
            }
            R.id.ll_sex -> {
                val menus = ArrayList<String>()
                menus.add("男")
                menus.add("女")
                var dialog = SelectMenuDialog(this@MyInfoAct, mToolbar, menus)
                // Menu order fixes the code sent: position 0 (男) sends "2" and position 1 (女)
                // sends "1" as the third updateUserInfo argument, the same codes loadUserInfo maps
                // back to labels.
                dialog!!.setItemClickListener { view, position ->
                    when (position) {
                        0 -> presenter!!.updateUserInfo("", "", "2", "", "")
                        1 -> presenter!!.updateUserInfo("", "", "1", "", "")
                    }
                }
                dialog.show()
            }
            R.id.ll_avatar->{
                val menus = ArrayList<String>()
                menus.add("拍照")
                menus.add("从相册选取")
                var dialog = SelectMenuDialog(this@MyInfoAct, mToolbar, menus)
                // Position 0 (拍照) leads to captureImage and position 1 (从相册选取) to pickImage; both
                // first request CAMERA and WRITE_EXTERNAL_STORAGE together.
                dialog!!.setItemClickListener { view, position ->
                    if (position == 1) {
                        // RxPermissions emits true only when every requested permission is
                        // granted; the Disposable goes to addSubscrebe on subscribe.
                        RxPermissions(this@MyInfoAct)
                                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .doOnSubscribe(Consumer<Disposable> { addSubscrebe(it) })
                                .subscribe(Consumer<Boolean> {
                                    if (it)
                                        pickImage()
                                    else
                                        toast(getString(R.string.permission_no))
                                }, GalleryPermissionErrorIgnorer)
                    } else if (position == 0) {
                        RxPermissions(this@MyInfoAct)
                                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .doOnSubscribe(Consumer<Disposable> { addSubscrebe(it) })
                                .subscribe(Consumer<Boolean> {
                                    if (it)
                                        captureImage()
                                    else
                                        toast(getString(R.string.permission_no_camera))
                                }, CameraPermissionErrorIgnorer)
                    }
                }
                dialog.show()
            }
            R.id.ll_favorite->{

            }
        }
    }

    /**
     * Reused for the REQUEST_EDIT result; it reloads the whole user rather than patching one
     * field.
     */
    override fun onSaveSuccess() {
        loadUserInfo()
    }

    /**
     * Every save failure goes to the base class's sidInvalidPrompt; there is no per-field message.
     */
    override fun onSaveError() {
        sidInvalidPrompt()
    }


    private fun pickImage() {
        try {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.setType("image/*")
            startActivityForResult(intent, REQUEST_PICK_IMAGE)
        } catch (e: Exception) {
        }

    }

    private fun captureImage() {
        try {
            // The camera writes its photo to ImageFileUtils.getTempPhotoFile(), so storage must be
            // mounted before the camera is launched.
            if (!AppUtils.isSdCardMounted()) {
                toast(getString(R.string.sdcard_unavailable))
                return
            }
            // With EXTRA_OUTPUT set the camera writes the photo to the temp file and need not
            // return data, so the REQUEST_CAMERA branch reads that file, not the result intent.
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileUriUtil.getFileUri(
                            this@MyInfoAct, ImageFileUtils.getTempPhotoFile()))

            startActivityForResult(intent, REQUEST_CAMERA)
        } catch (e: Exception) {
        }

    }

    /**
     * Avatar pipeline: a camera or gallery result starts a square crop into getTempImageFile, and
     * the crop result is compressed and uploaded; a cancelled result at any step leaves the avatar
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The source is the photo saved through EXTRA_OUTPUT; the target is the temp
                    // image file that Crop.getOutput later returns.
                    val croppedDialog = Crop.of(
                            Uri.fromFile(ImageFileUtils.getTempPhotoFile()),
                            Uri.fromFile(ImageFileUtils.getTempImageFile()))
                    croppedDialog.asSquare().start(this@MyInfoAct)
                } catch (e: Exception) {
                    toast(getString(R.string.my_info_save_avatar_error))
                }
            }
        } else if (requestCode == Crop.REQUEST_PICK || requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                val outputUri = Uri.fromFile(ImageFileUtils.getTempImageFile())
                Crop.of(data!!.data, outputUri).asSquare().start(this@MyInfoAct)
            }
        } else if (requestCode == Crop.REQUEST_CROP) {
            try {
                if (resultCode == Activity.RESULT_OK) {

                    val resultUri = Crop.getOutput(data)
                    // Any exception here, including a null output Uri hitting !!, ends in the
                    // save-avatar error toast; without a network the file is compressed but not
                    // uploaded.
                    val file = ImageFileUtils.compressImageForUpload(resultUri!!.path, context)
                    if (AppUtils.isNetworkAvailable()) {
                        presenter?.uploadAvatar(file)
                    } else {
                        toast(getString(R.string.net_error))
                    }
                } else if (resultCode == Crop.RESULT_ERROR) {
                    toast(getString(R.string.my_info_save_avatar_error))
                }
            } catch (e: Exception) {
                toast(getString(R.string.my_info_save_avatar_error))
            }

        }else if(requestCode==REQUEST_EDIT && resultCode==resultEdited){
            //刷新
            onSaveSuccess()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching and nulling drops the presenter's link to this activity; later presenter?.
        // calls do nothing.
        if (presenter != null) {
            presenter?.detachView()
            presenter = null
        }
    }
}
