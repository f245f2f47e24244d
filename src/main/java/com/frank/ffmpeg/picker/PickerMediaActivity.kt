/*
 * Lets the user pick pictures, videos or audio from device storage and hands the chosen items back
 * to the caller. The static show overloads put the type, min and max into the intent and register
 * a one-shot result callback before launching. init reads those extras, sets up a four-column grid
 * with the adapter and asks for storage permissions; a full grant loads the media that matches the
 * type into the adapter. The confirm button runs nextStep, which checks the selection count and
 * returns the adapter's checked models under the same key the callback reads. When permission is
 * denied, the empty view offers a button to ask again, and turnSystemPermissionBack reloads the
 * media once the permissions are held.
 */
package com.frank.ffmpeg.picker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.doris.media.picker.model.MediaModel
import com.frank.ffmpeg.base.BaseActivity
import com.lucky.audioedit.R

import f.e.a.OnPermissionCallback
import f.e.a.PermissionRequest

import kotlinx.android.synthetic.main.activity_picker_media.*

class PickerMediaActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_picker_media

    companion object {
        /**
         * Intent extra keys; pickerMedia is both the registry key for the result callback and the
         * extra name of the returned list.
         */
        private const val paramsMax = "max"
        private const val paramsMin = "min"
        private const val paramsType = "type"
        private const val pickerMedia: String = "pickerMedia"
        /**
         * Media type codes; init treats any value other than typePicture or typeVideo as audio.
         */
        const val typePicture: Int = 1
        const val typeVideo: Int = 2
        const val typeAudio: Int = 3

        @JvmStatic
        fun show(activity: ComponentActivity?, type: Int, min: Int, max: Int, listener: PickerListener?) {
            if (activity == null) {
                return
            }
            val intent = Intent(activity, PickerMediaActivity::class.java)
            intent.putExtra(paramsType, type)
            intent.putExtra(paramsMax, max)
            intent.putExtra(paramsMin, min)
            // The result callback delivers the picked list only for RESULT_OK with a non-empty
            // list; cancelling or picking nothing never calls the listener. It is registered by key,
            // so a screen that is already up can open the picker, and dropped once it has answered.
            lateinit var launcher: ActivityResultLauncher<Intent>
            launcher = activity.activityResultRegistry.register(pickerMedia, ActivityResultContracts.StartActivityForResult()) { result ->
                launcher.unregister()
                val data: Intent? = result.data
                if (result.resultCode == Activity.RESULT_OK && data != null) {
                    val models = data.getParcelableArrayListExtra<MediaModel>(pickerMedia)
                    if (models.isNullOrEmpty()) {
                        return@register
                    }
                    listener?.onPicker(models)
                }
            }
            launcher.launch(intent)
        }

        @JvmStatic
        fun show(activity: ComponentActivity?, type: Int, max: Int, listener: PickerListener?) {
            // The minimum defaults to 1, so at least one item must be chosen.
            show(activity, type, 1, max, listener)
        }

        @JvmStatic
        fun show(activity: ComponentActivity?, type: Int, listener: PickerListener?) {
            // Single selection: min and max are both 1.
            show(activity, type, 1, 1, listener)
        }
    }

    // Defaults used when the launching intent lacks the matching extra.
    private var type: Int = typePicture
    private var max: Int = 1
    private var min: Int = 1
    private lateinit var title: String
    private lateinit var adapter: PickerMediaAdapter

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton("确定", R.id.topbar_right_btn).setOnClickListener {
            //下一步
            nextStep()
        }
        type = intent.getIntExtra(paramsType, type)
        title = when (type) {
            typePicture -> "图片"
            typeVideo -> "视频"
            else -> "音频"
        }
        topBar.setTitle(title)
        max = intent.getIntExtra(paramsMax, max)
        min = intent.getIntExtra(paramsMin, min)
        val models = ArrayList<MediaModel>()
        // The adapter starts empty and receives max; each loader later replaces its whole list
        // through setNewInstance.
        adapter = PickerMediaAdapter(models, max)
        recycler_picker_media.layoutManager = GridLayoutManager(this, 4)
        recycler_picker_media.adapter = adapter
        // 取消更新动画
        val animator = recycler_picker_media.itemAnimator
        (animator as SimpleItemAnimator).supportsChangeAnimations = false
        //权限设置
        PermissionRequest.with(this).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {

                override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                    noPermission()
                }

                // Loading starts only when every requested permission was granted; a partial grant
                // is handled like a denial.
                override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    if (all) {
                        when (type) {
                            typePicture -> loadPic()
                            typeVideo -> loadVideo()
                            else -> loadAudio()
                        }
                    } else {
                        noPermission()
                    }
                }

            })
    }

    override fun onViewClick(view: View) {

    }

    // Re-checks both storage permissions; only if both are held does it show the loading text and
    // reload by type, otherwise the current empty view stays.
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        val permission = PermissionRequest.hasPermissions(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        if (permission) {
            emptyView.show(true, "正在加载...", null, null, null)
            when (type) {
                typePicture -> loadPic()
                typeVideo -> loadVideo()
                else -> loadAudio()
            }
        }
    }

    private fun noPermission() {
        // The button requests the same two permissions again; the screen reloads through
        // turnSystemPermissionBack.
        emptyView.show(false, "未授予访问存储权限，无法访问本地${title}！", "", "去授权") {
            PermissionRequest.requestPermissions(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
    }

    // Each loader replaces the adapter list with the result and then refreshes the empty view;
    // loadVideo and loadAudio follow the same pattern.
    private fun loadPic() {
        MediaUtils.loadPictures(this) {
            adapter.setNewInstance(it)
            showEmptyState()
        }
    }

    private fun loadVideo() {
        MediaUtils.loadVideos(this) {
            adapter.setNewInstance(it)
            showEmptyState()
        }
    }

    private fun loadAudio() {
        MediaUtils.loadAudios(this) {
            adapter.setNewInstance(it)
            showEmptyState()
        }
    }

    /**
     * 下一步
     */
    private fun nextStep() {
        // The empty check comes first, so no selection gets its own tip even when min is 0 or 1.
        if (adapter.checkModels.isEmpty()) {
            showTip(topBar, "请选择${title}")
            return
        }
        // Example: min 3 with two pictures checked shows a tip asking for at least 3 pictures,
        // using 张 as the counter; other types use 个.
        if (adapter.checkModels.size < min) {
            val str = if (type == typePicture) "张" else "个"
            showTip(topBar, "最少${min}$str${title}")
            return
        }
        val intent = Intent()
        // This key must match the one the callback in show reads, or the listener is never called.
        intent.putExtra(pickerMedia, adapter.checkModels)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun showEmptyState() {
        // Checked after setNewInstance: any loaded item hides the empty view, and none shows a
        // "nothing here" message with the media title.
        if (adapter.itemCount > 0) {
            emptyView.hide()
        } else {
            emptyView.show(false, "暂无$title", null, null, null)
        }
    }

    // Receives the non-empty list of models the user confirmed.
    interface PickerListener {
        fun onPicker(models: java.util.ArrayList<MediaModel>)
    }
}
