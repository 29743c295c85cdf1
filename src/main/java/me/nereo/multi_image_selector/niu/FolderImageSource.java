/*
 * Defines the contract for loading a folder's images in pages and for listing folders, each
 * reporting through ResultCallback.
 */
package me.nereo.multi_image_selector.niu;

import me.nereo.multi_image_selector.bean.Folder;
import me.nereo.multi_image_selector.bean.Image;

public interface FolderImageSource {

    void loadImages(String path, int offset, int limit, NiuImagePickHelper.ResultCallback<Image> callback);

    void loadFolders(NiuImagePickHelper.ResultCallback<Folder> callback);
}
