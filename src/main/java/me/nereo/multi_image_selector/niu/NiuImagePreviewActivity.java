package me.nereo.multi_image_selector.niu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.image.ImageLoader;
import com.vallaren.utils.BitmapUtils;
import com.vallaren.view.photoview.PhotoView;
import com.vallaren.widget.BaseLanguageActivity;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.Image;

/**
 * Full-screen viewer for one image, local or remote; tapping the image closes it.
 */
public class NiuImagePreviewActivity extends BaseLanguageActivity {
    private String imageUrl;
    private PhotoView photoView;
    public static void start(Context context, Image image) {
        // Remote paths pass the whole Image under "image"; local paths pass only the path under
        // "imageUrl".
        if (image.getPath().startsWith("http")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("image", image);
            context.startActivity(BaseLanguageActivity.createIntent(context, NiuImagePreviewActivity.class, bundle));

        } else {
            int[] imageSize = BitmapUtils.getImageSize(image.getPath());
            // 超长图交给系统图片查看器打开
            if (imageSize[0] > 0 && imageSize[1] / imageSize[0] > 5) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Needed because the given context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(image.getmUri(), "image/*");
                context.startActivity(intent);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("imageUrl", image.getPath());
                context.startActivity(BaseLanguageActivity.createIntent(context, NiuImagePreviewActivity.class, bundle));
            }
        }
    }

    @Override
    protected void onRestoreState(@NonNull Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        Image image = (Image) savedInstanceState.getSerializable("image");
        imageUrl = image != null ? image.getPath() : savedInstanceState.getString("imageUrl", "");
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onSaveState(@NonNull Bundle outState) {
        super.onSaveState(outState);
        outState.putSerializable("imageUrl", imageUrl);
    }


    @Override
    protected void initView() {
        super.initView();
        photoView = findViewById(R.id.photoView);
        photoView.setScaleEnable(true);
        photoView.setAdjustViewBounds(true);
        if (imageUrl != null && imageUrl.startsWith("http")) {
            ImageLoader.getInstance().load(this, imageUrl, photoView);
            return;
        }
        // Decodes sampled against a 1080x1920 target rather than at full size.
        Bitmap bitmap=BitmapUtils.decodeFileSampled(imageUrl,1080,1920);
        photoView.setImageBitmap(bitmap);
    }

    @Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView looks up R.id.photoView, so it depends on this layout.
		setContentView(R.layout.img_picker_imege_preview_activity);
	}
}
