/*
 * Shows the device's local media as a three-column grid and lets the user pick items into the
 * selection list held by NiuImagePickHelper. loadData starts one or two background scans depending
 * on the helper's mode. Each scan's completion arrives through imageCallback, which sets a flag
 * and posts message 0 to the handler. Once both flags are true, the handler hides the spinner,
 * builds the folder list and the newest-first media list, and tells the host activity to refresh
 * its confirm button. Taps go through itemListener: the select control toggles membership in the
 * shared selection, and a plain tap opens a viewer.
 */
package me.nereo.multi_image_selector.niu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.liveeventbus.LiveEventBus;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.nereo.multi_image_selector.NiuImageItemDecoration;
import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.Folder;
import me.nereo.multi_image_selector.bean.Image;
import me.nereo.multi_image_selector.niu.adapter.NiuImageAdapterNew;
import me.nereo.multi_image_selector.niu.photo.PhotoViewActivity;
public class AllImageFragment extends Fragment {
    private static final String TAG = "AllImageFragment";
    
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private final NiuImageAdapterNew adapter = new NiuImageAdapterNew();
    /**
     * Set when the image scan reports back, or preset to true when the current mode never starts
     * that scan.
     */
    private boolean imagesLoaded = false;
    /**
     * Set by onVideosLoaded. It is preset to true in mode 1, where requestFolders is not called.
     */
    private boolean foldersLoaded = false;
    // Builds the list only once every required scan has reported back.
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Message 0 is the only one posted, once per finished scan. In the mixed mode the
            // first of the two arrivals still finds one flag false and does nothing.
            if (msg.what == 0) {
                if (checkLoadComplete()) {
                    dismissLoading();
                    refreshImageList();
                    notifyActivitySelection();
                }
            }
            return true;
        }
    });

    private void bindViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        progressBar = rootView.findViewById(R.id.loading);
    }

    private void requestImages() {
        // Scans run off the main thread. fetchImages and fetchFolders only start them; the results
        // are read later from the helper's imageList, videoList and folderList in
        // refreshImageList.
        ThreadUtils.executeAsync(() -> {
            fetchImages();
        });
    }

    private void requestFolders() {
        ThreadUtils.executeAsync(() -> {
            fetchFolders();
        });
    }

    private void setupRecyclerView() {
        // loadData applies these presets again, so a single-kind mode never waits for a scan it
        // never starts.
        if (NiuImagePickHelper.getInstance().getMode() == 1){
            foldersLoaded = true;
        }else if (NiuImagePickHelper.getInstance().getMode() == 2){
            imagesLoaded = true;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new NiuImageItemDecoration(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        adapter.setOnItemClickListener(itemListener);
        LiveEventBus.with("img_select_refresh_select")
                .observe(getViewLifecycleOwner(), this::onRefreshEvent);
    }

    /**
     * Both flags must be true. In mode 1 or 2 one of them is preset, so a single scan completes
     * the load.
     */
    private synchronized boolean checkLoadComplete() {
        return imagesLoaded && foldersLoaded;
    }

    private void fetchImages() {
        // getContext is null once the fragment is detached. The scan is then skipped and its flag
        // stays false, so the list is not built for that load.
        final Context context = getContext();
        if (context == null) {
            return;
        }
        NiuImagePickHelper.getInstance().scanImages(context);
    }

    private void fetchFolders() {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        NiuImagePickHelper.getInstance().scanVideos(context);
    }

    /**
     * Reached through the "img_select_refresh_select" bus event, which is bound to the view
     * lifecycle owner and so stops with the view. The event payload is ignored.
     */
    private void onRefreshEvent(Object event) {
        refreshSelectionState();
    }

    private void dismissLoading() {
        progressBar.setVisibility(View.GONE);
    }

    private void notifyActivitySelection() {
        if (getActivity() instanceof NiuImageSelectedNewActivity) {
            ((NiuImageSelectedNewActivity) getActivity()).notifyConfirmBtn();
        }
    }

    /**
     * Reads the scan results from the helper, passes the folder list to the host activity, then
     * shows every item of the current mode newest first. Mode 1 uses only images and mode 2 only
     * videos; in either mode an empty result leaves both the folders and the media empty. Any
     * other mode merges images and then videos, adds a folder for all items when there are images
     * and a video folder when there are videos, and appends the helper's folderList in every case.
     */
    private void refreshImageList() {
        ArrayList<Image> images = NiuImagePickHelper.getInstance().imageList;
        ArrayList<Image> videos = NiuImagePickHelper.getInstance().videoList;
        ArrayList<Folder> folders = new ArrayList<>();
        ArrayList<Image> allMedia;
        if (NiuImagePickHelper.getInstance().getMode() == 1) {
            // Math.max(1, ...) only sets a starting capacity of at least one; the list itself
            // starts empty.
            allMedia = new ArrayList<>(Math.max(1, images.size()));
            if (images.size() > 0) {
                allMedia.addAll(images);
                // This first folder covers every item of the mode, uses the first item as its
                // cover, and comes before the helper's own folders.
                Folder folder = new Folder(getString(R.string.Text_1098_C), "", allMedia.get(0), allMedia);
                folders.add(folder);
                folders.addAll(NiuImagePickHelper.getInstance().folderList);
            }
        } else if (NiuImagePickHelper.getInstance().getMode() == 2) {
            allMedia = new ArrayList<>(Math.max(1, videos.size()));
            if (videos.size() > 0) {
                allMedia.addAll(videos);
                Folder folder = new Folder(getString(R.string.Text_1096_C), "", allMedia.get(0), allMedia);
                folders.add(folder);
                folders.addAll(NiuImagePickHelper.getInstance().folderList);
            }
        } else {
            allMedia = new ArrayList<>(Math.max(1, images.size() + videos.size()));
            allMedia.addAll(images);
            allMedia.addAll(videos);
            if (images.size() > 0) {
                // Images were added before videos, so this folder's cover is the first image while
                // it holds the merged list.
                Folder folder = new Folder(getString(R.string.Text_1097_C), "", allMedia.get(0), allMedia);
                folders.add(folder);
            }
            if (videos.size() > 0) {
                Folder folder = new Folder(getString(R.string.Text_1096_C), "", videos.get(0), videos);
                folders.add(folder);
            }
            folders.addAll(NiuImagePickHelper.getInstance().folderList);
        }
        if (getActivity() instanceof NiuImageSelectedNewActivity) {
            ((NiuImageSelectedNewActivity) getActivity()).freshFolderList(folders);
        }
        if (allMedia.size() > 0) {
            // Newest first: times 300, 100 and 200 sort to 300, 200, 100. Null entries go to the
            // end.
            Collections.sort(allMedia, new Comparator<Image>() {
                @Override
                public int compare(Image item1, Image item2) {
                    if (item1 == null && item2 == null) {
                        return 0;
                    }
                    if (item1 == null) {
                        return 1;
                    }
                    if (item2 == null) {
                        return -1;
                    }
                    return Long.compare(item2.getTime(), item1.getTime());
                }
            });
        }
        // Only a selection that starts with an image sets type 1 here; a selection that starts
        // with a video leaves the adapter's type unchanged.
        ArrayList<Image> selectedImages = NiuImagePickHelper.getInstance().getSelectedImages();
        if (selectedImages.size() > 0) {
            if (!selectedImages.get(0).isVideo()) {
                adapter.setSelectedType(1);
            }
        }
        // Re-marks items already in the shared selection, matched by Image.equals through contains
        // and indexOf, so a rebuilt list keeps their checked state.
        for (int i = 0; i < selectedImages.size(); i++) {
            if (allMedia.contains(selectedImages.get(i))) {
                allMedia.get(allMedia.indexOf(selectedImages.get(i))).setSelected(true);
            }
        }
        adapter.setList(allMedia);
        // The helper is handed the same sorted list that was just given to the adapter.
        NiuImagePickHelper.getInstance().setCurrentImages(allMedia);
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles one grid item in the helper's selection and keeps the item's own selected flag in
     * step with it. Adapter type 0 means nothing is selected, 1 means images and 2 means a video,
     * as set in the branches below. A rejected tap returns before notifyDataSetChanged, so nothing
     * is redrawn.
     */
    private void toggleSelection(int position) {
        ArrayList<Image> selectedImages = NiuImagePickHelper.getInstance().getSelectedImages();
        List<Image> currentImages = adapter.getData();
        // Positions outside the adapter's data are ignored.
        if (position < 0 || position >= currentImages.size()) {
            return;
        }
        Image item = currentImages.get(position);
        if (item.isVideo()) {
            if (item.isSelected()) {
                item.setSelected(false);
                selectedImages.remove(item);
                if (selectedImages.size() == 0) {
                    adapter.setSelectedType(0);
                }
            } else {
                // A newly picked video must pass the helper's duration check and then its size
                // check before anything changes.
                if (!NiuImagePickHelper.getInstance().checkDuration(getContext(), item.getDuration())) {
                    return;
                }
                if (!NiuImagePickHelper.getInstance().checkSize(getContext(), item.getSize())) {
                    return;
                }
                int selectedCount = selectedImages.size();
                // With crop disabled, a new video replaces every earlier pick, images included.
                // With crop enabled the earlier picks stay and the max count applies: with a max
                // of 9 and 9 already picked, the tap is ignored.
                if (selectedCount > 0) {
                    if (!NiuImagePickHelper.getInstance().isCropEnabled()) {
                        for (Image selected : selectedImages) {
                            selected.setSelected(false);
                        }
                        selectedImages.clear();
                    }else {
                        if (selectedCount >= NiuImagePickHelper.getInstance().getMaxCount()) {
                            return;
                        }
                    }
                }
                item.setSelected(true);
                selectedImages.add(item);
                adapter.setSelectedType(2);
            }
        } else {
            if (item.isSelected()) {
                item.setSelected(false);
                selectedImages.remove(item);
                if (selectedImages.size() == 0) {
                    adapter.setSelectedType(0);
                }
            } else {
                // Images are capped at the helper's max count. With a max of 9 and 9 picked, a
                // further image is ignored.
                if (selectedImages.size() >= NiuImagePickHelper.getInstance().getMaxCount()) {
                    return;
                }
                item.setSelected(true);
                selectedImages.add(item);
                adapter.setSelectedType(1);
            }
        }
        adapter.notifyDataSetChanged();
        notifyActivitySelection();
    }

    /**
     * Replaces the grid with a given list. Unlike refreshImageList, it neither sorts the list nor
     * re-marks selected items.
     */
    public void setImages(List<Image> images) {
        adapter.setList(images);
        NiuImagePickHelper.getInstance().setCurrentImages(images);
    }

    /**
     * Re-derives the adapter type from the first selected item, since the selection may have
     * changed outside this fragment, then redraws and updates the host's confirm button.
     */
    public void refreshSelectionState() {
        ArrayList<Image> selectedImages = NiuImagePickHelper.getInstance().getSelectedImages();
        if (selectedImages.size() > 0) {
            if (selectedImages.get(0).isVideo()){
                adapter.setSelectedType(2);
            }else {
                adapter.setSelectedType(1);
            }
        } else {
            adapter.setSelectedType(0);
        }
        adapter.notifyDataSetChanged();
        notifyActivitySelection();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearSelection() {
        // Clears only the flags of the displayed items. The helper's selection list is left as it
        // is and the host activity is not notified.
        List<Image> currentImages = adapter.getData();
        for (Image image : currentImages) {
            image.setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    private final NiuImageAdapterNew.ImageActionListener itemListener = new NiuImageAdapterNew.ImageActionListener() {
        @Override
        public void onSelect(int position) {
            toggleSelection(position);
        }

        @Override
        public void onItemClick(int position) {
            List<Image> currentImages = adapter.getData();
            if (position < 0 || position >= currentImages.size()) {
                return;
            }
            Image item = currentImages.get(position);
            NiuImagePickHelper.OnImageClickListener imageClickListener = NiuImagePickHelper.getInstance().getImageClickListener();
            // A click listener registered on the helper takes precedence; otherwise
            // PhotoViewActivity opens at the tapped position.
            if (imageClickListener != null) {
                imageClickListener.onImageClick(getActivity(), item);
            }else {

                System.out.println("PhotoViewActivity:onCreate:" + System.currentTimeMillis());
                PhotoViewActivity.start(getContext(), position);
            }
        }
    };
    /**
     * Registered with the helper from onCreate to onDestroy. A callback that arrives while the
     * fragment is not added is dropped, so its flag stays unset. The callbacks only set flags and
     * the handler decides when loading is complete, so they may arrive in either order.
     */
    NiuImagePickHelper.LoadListener imageCallback = new NiuImagePickHelper.LoadListener() {

        @Override
        public void onVideosLoaded(List<Image> videos) {
            if (!AllImageFragment.this.isAdded()) {
                return;
            }
            foldersLoaded = true;
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onImagesLoaded(List<Image> list, List<Folder> foldersOfPhoto) {
            NiuLog.debug(TAG,"onAllImageGetSuccess: 图片获取成功");
            if (!AllImageFragment.this.isAdded()) {
                return;
            }
            imagesLoaded = true;
            handler.sendEmptyMessage(0);
        }
    };

    public void loadData() {
        // The flags restart on each load. The scan that the mode skips counts as done up front, so
        // mode 1 waits only for images, mode 2 only for videos, and any other mode for both.
        imagesLoaded = NiuImagePickHelper.getInstance().getMode() == 2;
        foldersLoaded = NiuImagePickHelper.getInstance().getMode() == 1;
        showLoading();
        if (NiuImagePickHelper.getInstance().getMode() == 1) {
            requestImages();
        } else if (NiuImagePickHelper.getInstance().getMode() == 2) {
            requestFolders();
        } else {
            requestImages();
            requestFolders();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is added here, before onCreateView calls loadData, so it is in place before
        // any scan starts.
        NiuImagePickHelper.getInstance().addLoadListener(imageCallback);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.image_picker_all_image_fragment, container, false);
        bindViews(rootView);
        setupRecyclerView();
        // loadData runs on every view creation, so a freshly created view rescans the media.
        loadData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pending completion messages are dropped and the listener is removed, so later scan
        // results no longer reach this fragment.
        handler.removeCallbacksAndMessages(null);

        NiuImagePickHelper.getInstance().removeLoadListener(imageCallback);
        super.onDestroy();
    }
}
