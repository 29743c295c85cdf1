/*
 * Describes an image folder for the selector: a name, a path or id, a cover image, and either a
 * loaded image list or a stored count. Folders are identified by path alone, compared without
 * regard to case, and hashCode folds case the same way so folders can key hash collections.
 * getCount and getCover derive their results from whichever data the chosen constructor or setters
 * filled in.
 */
package me.nereo.multi_image_selector.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹信息
 */
@Keep
public class Folder {
    private String name;// Defined by folder's name
    private String path;// Defined by folder's path url
    /**
     * Defaults to an empty string rather than null when a constructor other than the id one is
     * used.
     */
    private String id = "";
    private String url;// url of the folder's cover image
    private Image cover;
    private List<Image> images = new ArrayList<>();
    private int count = 0; // image num in folder
    private boolean needOrder = false;
    public Folder() {
        url = "";
    }

    public Folder(String name, String path, Image cover,
                  List<Image> images) {
        super();
        url = "";
        this.name = name;
        this.path = path;
        this.cover = cover;
        this.images = images;
    }

    public Folder(String name, String id, int count, String url) {
        this.name = name;
        this.id = id;
        this.count = count;
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Folder) {
            Folder other = (Folder) o;
            // A null path makes every comparison false; name, id, count and images play no part in
            // identity.
            return path != null && path.equalsIgnoreCase(other.getPath());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        if (path == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < path.length(); i++) {
            // Each character is folded through upper then lower case so paths differing only in
            // case hash alike, e.g. "Ab" gives 31*97+98 = 3105, exactly as "aB" does.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(path.charAt(i)));
        }
        return h;
    }

    public int getCount() {
        // A non-empty loaded list wins; otherwise the stored count from the count constructor or
        // setCount is reported, e.g. count 12 with no images gives 12, while three loaded images
        // give 3.
        if (images.size() == 0)
            return count;
        else
            return images.size();
    }

    public Image getCover() {
        // Builds and caches a cover Image from url on the first call when no cover was set; with
        // an empty url the result stays null.
        if (cover == null && !TextUtils.isEmpty(url)) {
            cover = new Image();
            cover.setPath(url);
        }
        return cover;
    }

    public String getId() {
        return id;
    }

    public List<Image> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNeedOrder() {
        return needOrder;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCover(Image cover) {
        this.cover = cover;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedOrder(boolean needOrder) {
        this.needOrder = needOrder;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
