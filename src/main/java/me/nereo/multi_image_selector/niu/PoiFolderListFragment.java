/*
 * Shows the device's media folders as a list and opens a folder's screen when a row is tapped.
 * Creating the view shows a spinner and starts a background scan through the shared
 * NiuImagePickHelper singleton. That singleton reports back to a listener registered in onCreate
 * and removed in onDestroy. When folders arrive, the listener fills the fragment's folder list by
 * the helper's mode, merging video folders into image folders in mixed mode. It then sends message
 * 0, and the handler hides the spinner and either shows the empty text or gives the list to the
 * adapter.
 */
package me.nereo.multi_image_selector.niu;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallaren.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.Folder;
import me.nereo.multi_image_selector.bean.Image;
import me.nereo.multi_image_selector.niu.adapter.PoiFolderListAdapter;

public class PoiFolderListFragment extends Fragment {

    private final PoiFolderListAdapter adapter = new PoiFolderListAdapter();
    private RecyclerView recyclerView;
    private ProgressBar loadingView;
    private TextView emptyView;
    /**
     * Tracks whether the empty text is showing, so show and hide only touch the view when the
     * state changes.
     */
    private boolean emptyShown = false;
    /**
     * Written by onFoldersLoaded and read by the handler; it is cleared and refilled on each
     * folder callback.
     */
    private final List<Folder> folders = new ArrayList<>();

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        loadingView = rootView.findViewById(R.id.loading);
        emptyView = rootView.findViewById(R.id.emptyDescTv);
    }

    /**
     * Must run after initViews, because showLoading uses loadingView; the scan results come back
     * through folderListener, not a return value.
     */
    private void loadData() {
        showLoading();
        ThreadUtils.executeAsync(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                // The fragment may be detached by the time the task runs; the scan is then skipped
                // and the spinner stays visible.
                if (context == null) {
                    return;
                }
                // Mode 1 and 2 scan a single source, any other mode scans both
                if (NiuImagePickHelper.getInstance().getMode() == 1) {
                    NiuImagePickHelper.getInstance().scanImages(context);
                } else if (NiuImagePickHelper.getInstance().getMode() == 2) {
                    NiuImagePickHelper.getInstance().scanVideos(context);
                } else {
                    NiuImagePickHelper.getInstance().scanImages(context);
                    NiuImagePickHelper.getInstance().scanVideos(context);
                }
            }
        });
    }

    private final NiuImagePickHelper.LoadListener folderListener = new NiuImagePickHelper.LoadListener() {
        @Override
        public void onImagesLoaded(List<Image> imageList, List<Folder> folders) {
            // Delivery waits until the helper reports idle, so either media callback may be the
            // one that triggers it.
            if (NiuImagePickHelper.getInstance().isIdle()) {
                NiuImagePickHelper.getInstance().deliverResult(getActivity());
            }
        }

        @Override
        public void onVideosLoaded(List<Image> video) {
            if (NiuImagePickHelper.getInstance().isIdle()) {
                NiuImagePickHelper.getInstance().deliverResult(getActivity());
            }
        }

        @Override
        public void onFoldersLoaded(List<Folder> images, List<Folder> videos) {
            // Skips the update when the hosting activity is gone or closing, which leaves the
            // previous folder list as it was.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            folders.clear();
            int mode = NiuImagePickHelper.getInstance().getMode();
            if (mode == 2) {
                folders.addAll(videos);
            } else if (mode == 1) {
                folders.addAll(images);
            } else {
                // Merge video folders into image folders with the same identity
                folders.addAll(images);
                for (Folder folder : videos) {
                    // contains and indexOf rely on Folder.equals. A video folder equal to an image
                    // folder is merged into that instance instead of being added twice: image
                    // folder A with 3 items plus video folder A with 2 gives one A with 5 items,
                    // flagged for sorting.
                    if (folders.contains(folder)) {
                        Folder currentFolder = folders.get(folders.indexOf(folder));
                        currentFolder.getImages().addAll(folder.getImages());
                        currentFolder.setNeedOrder(true);
                    } else {
                        folders.add(folder);
                    }
                }
                for (Folder folder : folders) {
                    if (folder.isNeedOrder()) {
                        // Only merged folders are re-sorted, by Image's natural ordering, because
                        // their videos were appended after the existing images.
                        Collections.sort(folder.getImages());
                    }
                }
            }
            // The listener may be called off the main thread, so the view updates are handed to
            // the handler rather than done here.
            handler.sendEmptyMessage(0);
        }
    };

    private void hideEmptyView() {
        if (!emptyShown) {
            return;
        }
        emptyShown = false;
        emptyView.setVisibility(View.INVISIBLE);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PoiFolderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int adapterPosition) {
                ArrayList<Folder> folders = adapter.getFolders();
                // Guards against a stale position, such as -1 (RecyclerView.NO_POSITION) for an
                // item that is being removed.
                if (adapterPosition >= 0 && adapterPosition < folders.size()) {
                    Folder folder = folders.get(adapterPosition);
                    // Request code 100 identifies this launch when its result returns to the
                    // hosting activity.
                    LocalFolderImageActivity.startForResult(getActivity(), folder, 100);
                }
            }
        });
    }

    private void showEmptyView() {
        if (emptyShown) {
            return;
        }
        emptyShown = true;
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Built without an explicit Looper, so messages are handled on the looper of the thread that
     * creates the fragment.
     */
    private final Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                dismissLoading();
                if (folders.size() == 0) {
                    showEmptyView();
                } else {
                    if (emptyShown) {
                        hideEmptyView();
                    }
                    adapter.setFolders(folders);
                }
            }
            return true;
        }
    });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before onCreateView starts the scan, puts the listener in place before
        // any results can arrive.
        NiuImagePickHelper.getInstance().addLoadListener(folderListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.position_fragment, container, false);
        initViews(rootView);
        initRecyclerView();
        // Each view creation starts a fresh scan, for example when the view is rebuilt after the
        // fragment comes back from the back stack.
        loadData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregistering from the singleton and dropping queued messages stops late results from
        // touching a destroyed fragment.
        NiuImagePickHelper.getInstance().removeLoadListener(folderListener);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
