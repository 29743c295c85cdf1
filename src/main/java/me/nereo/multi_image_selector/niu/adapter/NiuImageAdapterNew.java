/*
 * Binds a grid of media items for the picker on BaseQuickAdapter with load-more support. convert
 * shows a duration badge for videos or a GIF badge for GIFs, loads the thumbnail from an http path
 * or a content Uri, then calls bindSelectState. bindSelectState reads the selection list and max
 * count shared through NiuImagePickHelper to draw each cell's number, badge and alpha. A
 * PAYLOAD_NOTIFY_WITHOUT_PIC payload reruns only bindSelectState, so selection changes don't
 * reload pictures. Taps on the cell and on its select area go to ImageActionListener, and
 * selectMode, set by the constructor and setSelectedType, decides which items can be picked.
 */
package me.nereo.multi_image_selector.niu.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallaren.image.ImageLoader;
import com.vallaren.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import geometry.Size2;
import timeformat.DurationFormatter;
import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.Image;
import me.nereo.multi_image_selector.niu.NiuImagePickHelper;

public class NiuImageAdapterNew extends BaseQuickAdapter<Image, BaseViewHolder>
        implements LoadMoreModule {
    public interface ImageActionListener {
        void onItemClick(int position);
        void onSelect(int position);
    }

    public static final String PAYLOAD_NOTIFY_WITHOUT_PIC = "notifyWithoutPic";
    public static final int MODE_ALL = 0;
    public static final int MODE_IMAGE_ONLY = 1;
    public static final int MODE_VIDEO_ONLY = 2;
    public static final int MODE_MULTI = 3;
    public static final float UNSELECTED_ALPHA = 0.5f;

    /**
     * Read once when the adapter is built; later changes in the helper don't reach an existing
     * adapter.
     */
    private final int maxCount = NiuImagePickHelper.getInstance().getMaxCount();
    private final boolean isMultiMode = NiuImagePickHelper.getInstance().isCropEnabled();
    private final boolean isSingleImageMode = NiuImagePickHelper.getInstance().isSingleMode();

    /**
     * The constructor starts in MODE_MULTI when isMultiMode is set, else MODE_ALL; bindSelectState
     * and onSelectClick both switch on this value.
     */
    private int selectMode = MODE_ALL;
    private ImageActionListener itemClickListener;

    public NiuImageAdapterNew() {
        super(R.layout.niu_image_item_new);
        selectMode = isMultiMode ? MODE_MULTI : MODE_ALL;
    }

    private void bindSelectState(BaseViewHolder holder, @NonNull Image imageItem) {
        ArrayList<Image> selectedImages = NiuImagePickHelper.getInstance().getSelectedImages();
        String selectText = "";
        boolean itemEnabled = false;
        switch (selectMode) {
            case MODE_IMAGE_ONLY:
                if (imageItem.isVideo()) {
                    //视频不可选
                    updateSelectView(holder, "", false, false);
                } else {
                    if (!isSingleImageMode && imageItem.isSelected()) {
                        // The number is the item's 1-based place in the shared selected list, so
                        // the third chosen image shows "3"; single-image mode shows no number.
                        selectText = String.valueOf(selectedImages.indexOf(imageItem) + 1);
                    } else {
                        selectText = "";
                    }
                    // Selected cells stay enabled so they can be unchecked; unselected ones dim
                    // once the list reaches maxCount, e.g. with 9 of 9 chosen every other cell is
                    // dimmed.
                    itemEnabled = imageItem.isSelected() || (selectedImages.size() < maxCount);
                    updateSelectView(holder, selectText, imageItem.isSelected(), itemEnabled);
                }
                return;
            case MODE_VIDEO_ONLY:
                if (!imageItem.isVideo()) {
                    //图片不可选
                    updateSelectView(holder, "", false, false);
                } else {
                    updateSelectView(holder, "", imageItem.isSelected(), true);
                }
                return;
            case MODE_MULTI:
                if (!isSingleImageMode && imageItem.isSelected()) {
                    selectText = String.valueOf(selectedImages.indexOf(imageItem) + 1);
                } else {
                    selectText = "";
                }
                itemEnabled = imageItem.isSelected() || (selectedImages.size() < maxCount);
                updateSelectView(holder, selectText, imageItem.isSelected(), itemEnabled);
                return;
            case MODE_ALL:
            default:
                // MODE_ALL draws every cell enabled and unselected, whatever the selection list
                // holds.
                updateSelectView(holder, "", false, true);
                return;
        }
    }

    /**
     * Disabled cells are drawn at UNSELECTED_ALPHA. The selected background is the video icon in
     * video-only mode, the single-choice icon in single-image mode and the numbered drawable
     * otherwise; unselected cells always get niu_un_selected.
     */
    private void updateSelectView(BaseViewHolder holder, String selectText, boolean isSelected, boolean itemEnabled) {
        float alpha = itemEnabled ? 1f : UNSELECTED_ALPHA;
        holder.itemView.setAlpha(alpha);
        TextView select = holder.getView(R.id.selectTv);
        select.setText(selectText);
        int selectedRes = selectMode == MODE_VIDEO_ONLY ?
                R.mipmap.video_selected :
                isSingleImageMode ?
                        R.mipmap.ic_select_img_single : R.drawable.niu_selected;
        select.setBackgroundResource(isSelected ?
                selectedRes : R.mipmap.niu_un_selected);
    }

    @Override
    protected void onItemViewHolderCreated(@NonNull final BaseViewHolder holder, int viewType) {
        // Click listeners are set once per created holder, and the handlers read
        // getAdapterPosition at click time, so they follow the holder after recycling or
        // insertions.
        super.onItemViewHolderCreated(holder, viewType);
        holder.getView(R.id.csl_select_img_root)
                .setOnClickListener(view -> onRootClick(holder, view));
        holder.getView(R.id.select_layout)
                .setOnClickListener(view -> onSelectClick(holder, view));
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder holder, Image imageItem) {
        LinearLayout durationLayout = holder.getView(R.id.videoDuration);
        TextView tvDuration = holder.getView(R.id.tvDuration);
        TextView tvGifFlag = holder.getView(R.id.tv_gif_flag);
        if (imageItem == null) {
            return;
        }
        if (imageItem.isVideo()) {
            tvGifFlag.setVisibility(View.GONE);
            durationLayout.setVisibility(View.VISIBLE);
            // The duration is divided by 1000 and truncated before formatting, e.g. 65500 becomes
            // 65.
            tvDuration.setText(DurationFormatter.format((int) (imageItem.getDuration() / 1000)));
        } else {
            durationLayout.setVisibility(View.INVISIBLE);
            //判断view可见性
            if (TextUtils.isEmpty(imageItem.getMimeType())) {
                // Without a MIME type the Uri is resolved to a file path, and the badge shows only
                // if that path ends in .gif in any letter case; an empty path hides it.
                String realPath = FileUtils.getPathFromUri(getContext(), imageItem.getmUri());
                boolean result = !TextUtils.isEmpty(realPath) && realPath.toLowerCase().endsWith(".gif");
                tvGifFlag.setVisibility(result ? View.VISIBLE : View.GONE);
            } else {
                // Any MIME type ending in gif, such as image/gif, shows the badge.
                if (imageItem.getMimeType().endsWith("gif")) {
                    tvGifFlag.setVisibility(View.VISIBLE);
                } else {
                    tvGifFlag.setVisibility(View.GONE);
                }
            }
        }
        ImageView picView = holder.getView(R.id.picIv);
        //判断path的合法性,特别是使用外链的话，直接使用path方式，增加兼容
        if (imageItem.getPath() != null && imageItem.getPath().startsWith("http")) {
            // 如果path是`http`开头，按网络地址加载
            ImageLoader.getInstance().loadUrl(picView.getContext(),
                    imageItem.getPath(),
                    picView, R.drawable.ic_img_place_holder,
                    R.drawable.ic_img_place_holder,
                    new Size2(200, 200));
        } else {
            // Local items load through Glide as a bitmap, so a GIF shows as a still frame.
            Uri uri = imageItem.getmUri();
            if (uri != null) {
                Glide.with(picView.getContext())
                        .asBitmap()
                        .load(uri)
                        .placeholder(R.drawable.ic_img_place_holder)
                        .error(R.drawable.ic_img_place_holder)
                        .into(picView);
            } else {
                picView.setImageResource(R.drawable.ic_img_place_holder);
            }
        }
        bindSelectState(holder, imageItem);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder holder, Image item, @NonNull List<?> payloads) {
        // Only the first payload is looked at: PAYLOAD_NOTIFY_WITHOUT_PIC redraws the selection
        // state without touching the thumbnail, any other payload changes nothing, and an empty
        // list defers to the base class.
        if (payloads.size() > 0) {
            Object data = payloads.get(0);
            if (data instanceof String && data.equals(PAYLOAD_NOTIFY_WITHOUT_PIC) && item != null) {
                bindSelectState(holder, item);
            }
        } else {
            super.convert(holder, item, payloads);
        }
    }

    /**
     * 设置图片数据
     */
    public void setImages(List<Image> images) {
        // Replaces the whole data set, while appendImages adds after the existing items.
        setList(images);
    }

    public void appendImages(List<Image> images) {
        addData(images);
    }

    public void setOnItemClickListener(ImageActionListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 设置当前数据状态,图/视频/混合
     */
    public void setSelectedType(int mode) {
        // In multi mode the argument only picks between MODE_ALL and MODE_MULTI: MODE_ALL is kept
        // only when it is asked for and nothing is selected. Outside multi mode the value is
        // stored as given. Nothing is redrawn here, so visible cells keep their old state until
        // rebound.
        if (isMultiMode) {
            ArrayList<Image> selectImages =
                    NiuImagePickHelper.getInstance().getSelectedImages();
            if ((mode == MODE_ALL) && (selectImages.size() == 0)) {
                selectMode = MODE_ALL;
            } else {
                selectMode = MODE_MULTI;
            }
        } else {
            selectMode = mode;
        }
    }

    private void onRootClick(BaseViewHolder holder, View view) {
        if (itemClickListener == null) {
            return;
        }
        itemClickListener.onItemClick(holder.getAdapterPosition());
    }

    private void onSelectClick(BaseViewHolder holder, View view) {
        if (itemClickListener == null) {
            return;
        }
        int pos = holder.getAdapterPosition();
        List<Image> data = getData();
        // getAdapterPosition gives -1 (RecyclerView.NO_POSITION) when the holder has no current
        // position, so the bounds check drops such taps.
        Image imageItem = (pos >= 0 && pos < data.size()) ? data.get(pos) : null;
        if (imageItem == null) {
            return;
        }
        // These two checks match the disabled media types in bindSelectState; cells dimmed only by
        // maxCount still reach onSelect.
        if ((selectMode == MODE_IMAGE_ONLY) && imageItem.isVideo()) {
            return;
        }
        if ((selectMode == MODE_VIDEO_ONLY) && !imageItem.isVideo()) {
            return;
        }
        itemClickListener.onSelect(pos);
    }
}
