/*
 * Builds a bottom-anchored dialog from the dialog_save_to_album layout and shows it, with a cancel
 * image and a save text. The context is held only through a WeakReference, while the listener is
 * held strongly. Both buttons dismiss the dialog. The save button then calls saveToAlbum if a
 * listener was given. Each show() call inflates a new view and creates a new Dialog.
 */
package com.vallaren.cloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallaren.cloud.R;
import com.vallaren.utils.DensityUtil;

import java.lang.ref.WeakReference;

/**
 * Describe:保存相册
 */
public class SaveToAlbumDialog {

    private WeakReference<Context> contextRef;
    private SaveToAlbumListener listener;

    public interface SaveToAlbumListener {
        void saveToAlbum();
    }

    public SaveToAlbumDialog(Context context, SaveToAlbumListener saveToAlbumListener) {
        contextRef = new WeakReference<>(context);
        this.listener = saveToAlbumListener;
    }

    public void show() {
        // If the context has already been collected, show() returns before inflating anything.
        if (contextRef.get() == null)
            return;
        Context context = contextRef.get();
        View mView = View.inflate(contextRef.get(), R.layout.dialog_save_to_album, null);
        Dialog dialog = new Dialog(context, R.style.my_dialog);
        dialog.setContentView(mView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.DialogAnimation);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams mParams = dialogWindow.getAttributes();
        mParams.x = 0;
        // With Gravity.BOTTOM, y is measured from the bottom edge, so -20 places the window 20
        // pixels lower than it would otherwise sit.
        mParams.y = -20;
        // The window width is set to the full screen width reported by DensityUtil.
        mParams.width = DensityUtil.getScreenWidth(context);
        dialogWindow.setAttributes(mParams);

        ImageView img_album_dialog_cancel = (ImageView) mView.findViewById(R.id.img_album_dialog_cancel);
        TextView txt_album_dialog_save = (TextView) mView.findViewById(R.id.txt_album_dialog_save);
        img_album_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        txt_album_dialog_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means the dialog is already gone before saveToAlbum runs, even
                // if that callback throws.
                dialog.dismiss();
                if (getListener(SaveToAlbumDialog.this) != null)
                    getListener(SaveToAlbumDialog.this).saveToAlbum();
            }
        });

        dialog.show();

    }

    /**
     * Static accessor for the listener; it returns null when the constructor was given none.
     */
    private static SaveToAlbumListener getListener(SaveToAlbumDialog saveToAlbumDialog) {
        return saveToAlbumDialog.listener;
    }
}
