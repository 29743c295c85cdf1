/*
 * Builds everything around one PublishBean draft. initData fills it from the intent extras, the
 * views are set up from it, and currentDraft writes the text, pictures and topics back into it
 * before a publish or a save. Pictures live in images, with one shared addButtonImage kept last
 * while there is room; the picker callback and the delete event both restore that rule. Topics
 * pass through the view model's topicList into the local topics list that topicAdapter shows.
 * Other pages report back through LiveEventBus keys and the circle chooser's activity result.
 */
package com.vallaren.cloud.modules.community.bbs.send

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.BbsMomentsSendActivityBinding
import com.vallaren.cloud.modules.community.bbs.bean.PublishBean
import com.vallaren.cloud.modules.community.bean.TopicBean
import com.vallaren.cloud.modules.community.circle.activity.ChooseCircleActivity
import com.vallaren.cloud.modules.community.search.SearchTopicActivity
import com.vallaren.cloud.modules.community.view.drag_adapter.DragAdapterHelper
import com.vallaren.liveeventbus.LiveEventBus
import me.nereo.multi_image_selector.bean.Image
import me.nereo.multi_image_selector.niu.NiuImagePickHelper
import toast.ToastUtils

/**
 * Writes a moment: its text, up to 9 pictures (dragged to reorder), topics and the circle it goes
 * to. It opens empty, on a circle or a topic, or on a saved draft or a moment to edit. Publishing
 * uploads the pictures and sends the moment; the page closes once the moment is out, and a failed
 * publish stays as a draft. Leaving with text or pictures keeps them as a draft too.
 */
class SendMomentsActivity : BaseMVVMActivity<BbsMomentsSendActivityBinding, SendMomentsViewModel>() {

    companion object {
        private const val KEY_PUBLISH = "key_publish_bean"
        private const val KEY_GROUP_ID = "key_group_id"
        private const val KEY_GROUP_NAME = "key_group_name"
        private const val KEY_TOPIC = "key_topic"
        /**
         * Cap on pictures. The add cell is appended only while images holds fewer than this, so
         * the grid shows nine pictures with no add cell, or up to eight plus the add cell.
         */
        private const val MAX_IMAGES = 9

        /**
         * Set false by the community's own openers; true (the default) when opened from elsewhere.
         */
        private var fromExternal = true

        /**
         * The flag lives in the companion object, so one value is shared by every instance and
         * lasts until it is set again.
         */
        fun setFromExternal(external: Boolean) {
            fromExternal = external
        }

        fun start(context: Context, publishBean: PublishBean) {
            context.startActivity(Intent(context, SendMomentsActivity::class.java).putExtra(KEY_PUBLISH, publishBean))
        }

        fun startWithGroup(activity: Activity, groupId: Int, groupName: String) {
            activity.startActivity(
                Intent(activity, SendMomentsActivity::class.java).putExtra(KEY_GROUP_ID, groupId).putExtra(KEY_GROUP_NAME, groupName)
            )
        }

        fun startWithTopic(activity: Activity, topic: TopicBean) {
            activity.startActivity(Intent(activity, SendMomentsActivity::class.java).putExtra(KEY_TOPIC, topic))
        }
    }

    /**
     * The single draft the page edits. It is replaced by the intent's PublishBean when one is
     * passed, and the group and topic extras are then applied on top of it.
     */
    private var draft: PublishBean = PublishBean()
    private val images = mutableListOf<Image>()
    /**
     * Marker for the grid's add cell. The filters compare it by identity (!==), so only this exact
     * object counts as the add cell.
     */
    private val addButtonImage = Image()
    private lateinit var gridAdapter: ImageGridAdapter
    private val topics = mutableListOf<TopicBean>()
    private lateinit var topicAdapter: AddTopicAdapter

    override fun getViewModelClass(): Class<SendMomentsViewModel> = SendMomentsViewModel::class.java

    override fun createViewBinding(): BbsMomentsSendActivityBinding = BbsMomentsSendActivityBinding.inflate(layoutInflater)

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        (intent.getSerializableExtra(KEY_PUBLISH) as? PublishBean)?.let { draft = it }
        // Group extras overwrite any group the passed draft already had. A topic extra is added to
        // the draft's topics rather than replacing them.
        if (intent.hasExtra(KEY_GROUP_ID)) {
            draft.group_id = intent.getIntExtra(KEY_GROUP_ID, 0)
            draft.group_name = intent.getStringExtra(KEY_GROUP_NAME) ?: ""
        }
        (intent.getSerializableExtra(KEY_TOPIC) as? TopicBean)?.let { draft.addTopic(it) }
        initMomentViews()
        observe()
    }

    private fun initMomentViews() {
        binding.etSendMoments.setText(draft.content)
        // Draft pictures come first and the add cell goes last only when there is room. For
        // example, a draft with 9 pictures gets no add cell.
        images.addAll(draft.medias)
        if (images.size < MAX_IMAGES) images.add(addButtonImage)
        gridAdapter = ImageGridAdapter(images, true)
        DragAdapterHelper.bind(binding.gvSendMoments, this, gridAdapter)

        topicAdapter = AddTopicAdapter(topics)
        binding.addTopicRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.addTopicRecyclerView.adapter = topicAdapter
        // The chips show viewModel.topicList through the observer set up in observe(), not
        // draft.topicBeans directly.
        viewModel.addTopics(draft.topicBeans.toMutableList())

        showCircle()
        binding.llChooseCircle.setOnClickListener { ChooseCircleActivity.start(this) }
        binding.addTopic.setOnClickListener { SearchTopicActivity.start(this) }
        binding.btnSendMoments.setOnClickListener { publish() }
        binding.btnSendMomentsCancel.setOnClickListener { leave() }
    }

    private fun observe() {
        viewModel.topicList.observe(this) { list ->
            topics.clear()
            topics.addAll(list)
            topicAdapter.notifyDataSetChanged()
        }
        // A failure shows the returned message, or a fixed string when the message is null.
        // Success shows nothing here.
        viewModel.submitResult.observe(this) { (ok, message) ->
            if (!ok) ToastUtils.show(message ?: getString(R.string.B44_Text_01))
        }
        // The page closes on this bus event; submitResult itself does not close it.
        LiveEventBus.get<String>("REFRESH_USER_ZONE").observe(this) {
            finish()
        }
        LiveEventBus.get<TopicBean>("key_topic_text").observe(this) { viewModel.addTopics(mutableListOf(it)) }
        LiveEventBus.get<TopicBean>("delete_topic").observe(this) { viewModel.removeTopic(it) }
        LiveEventBus.get<String>("key_select_pic").observe(this) { pickImages() }
        LiveEventBus.get<Int>("key_delete_select_pic").observe(this) { position ->
            if (position in images.indices && images[position] !== addButtonImage) {
                images.removeAt(position)
                if (!images.contains(addButtonImage)) images.add(addButtonImage)
                gridAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun showCircle() {
        binding.tvSelectCircleTitle.text = draft.group_name.ifEmpty { getString(R.string.Text_2196_L) }
    }

    /**
     * The real pictures in grid order, with the add-cell marker left out.
     */
    private fun pickedImages() = images.filter { it !== addButtonImage }

    private fun pickImages() {
        val picked = pickedImages()
        // Pictures with a uri are on the device. Those without one are kept as they are by
        // onImagesPicked and are not handed to the picker.
        val local = picked.filter { it.getmUri() != null }.toMutableList()
        // The picker may hold 9 minus the pictures without a uri, with the local ones preselected.
        // For example, 3 without a uri and 2 local give a cap of 6 with 2 preselected. Mode 3 is
        // used on an empty grid and mode 1 otherwise.
        NiuImagePickHelper.getInstance().setMaxCount(MAX_IMAGES - (picked.size - local.size)).setSelectedImages(ArrayList(local)).setMode(if (picked.isEmpty()) 3 else 1)
            .setSelectedCallback(::onImagesPicked).start(this)
    }

    private fun onImagesPicked(picked: List<Image>) {
        // The pictures already sent (with an address) stay; the local picks are replaced by the new
        // choice.
        val kept = pickedImages().filter { it.getmUri() == null }
        images.clear()
        images.addAll(kept)
        images.addAll(picked)
        // Kept pictures come first, then the new picks, then the add cell if there is room. For
        // example, 3 kept plus 6 picked fill all nine cells, so no add cell is added.
        if (images.size < MAX_IMAGES) images.add(addButtonImage)
        gridAdapter.notifyDataSetChanged()
    }

    /**
     * Writes the editor's state into draft itself and returns that object, so publish and leave
     * hand over the same bean. time is stamped again on each call.
     */
    private fun currentDraft(): PublishBean = draft.apply {
        content = binding.etSendMoments.text?.toString() ?: ""
        medias = pickedImages()
        addTopics(topics)
        time = System.currentTimeMillis()
    }

    private fun publish() {
        val moment = currentDraft()
        // A moment needs text that is not only whitespace, or at least one picture; otherwise
        // nothing is sent.
        if (moment.content.isBlank() && moment.medias.isEmpty()) {
            ToastUtils.show(R.string.A4_10_Text_01)
            return
        }
        viewModel.publish(moment)
    }

    private fun leave() {
        val moment = currentDraft()
        // Same test as publish, so an empty editor closes without saving a draft.
        if (moment.content.isNotBlank() || moment.medias.isNotEmpty()) {
            viewModel.saveDraft(moment)
        }
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the circle chooser with data attached changes the circle; a
        // cancelled choice keeps the current one.
        if (requestCode == ChooseCircleActivity.REQ_CODE_CHOOSE_CIRCLE && resultCode == RESULT_OK && data != null) {
            draft.group_id = data.getIntExtra("circle_id", 0)
            draft.group_name = data.getStringExtra("circle_title") ?: ""
            showCircle()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back runs through leave, so it saves a draft exactly as the cancel button does.
        leave()
    }
}
