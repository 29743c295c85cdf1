/*
 * Shows the remote folder list from the FolderImageSource registered on NiuImagePickHelper as a
 * vertical list. The list is loaded each time the view is created. Tapping a folder opens
 * NetFolderImageListActivity for that folder.
 */
package me.nereo.multi_image_selector.niu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.Folder;
import me.nereo.multi_image_selector.niu.adapter.PoiFolderListAdapter;

import toast.ToastHelper;

public class NetPicFragment extends Fragment {
    private RecyclerView recyclerView;
    private ProgressBar loadingBar;
    private PoiFolderListAdapter folderAdapter = new PoiFolderListAdapter();


    private void bindViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        loadingBar = rootView.findViewById(R.id.loading);
    }

    private void loadFolders() {
        showLoading();
        FolderImageSource folderListener = NiuImagePickHelper.getInstance().getFolderListener();
        // Without a registered source, the spinner is hidden, a message is shown and nothing is
        // requested.
        if (folderListener == null) {
            dismissLoading();
            ToastHelper.showResource(R.string.N_247_L);
            return;
        }
        folderListener.loadFolders(new NiuImagePickHelper.ResultCallback<Folder>() {
            @Override
            public void onResult(List<Folder> folders) {
                // A reply that arrives after the fragment has left its activity is dropped, so the
                // views are not touched.
                if (getActivity() == null) {
                    return;
                }
                dismissLoading();
                folderAdapter.setFolders(folders);
            }

            @Override
            public void onError(String error) {
                if (getActivity() == null) {
                    return;
                }
                // An error only hides the spinner. Its text is not shown and the list keeps its
                // previous content.
                dismissLoading();
            }
        });
    }



    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(folderAdapter);
        folderAdapter.setOnItemClickListener(new PoiFolderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ArrayList<Folder> folders = folderAdapter.getFolders();
                // Positions outside the current folder list are ignored.
                if (position >= 0 && position < folders.size()) {
                    Folder folder = folders.get(position);
                    // Launched from the host activity with request code 100, so the activity, not
                    // this fragment, receives the result.
                    NetFolderImageListActivity.start(getActivity(), folder.getName(),folder.getId(),100);
                }
            }
        });
    }

    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    private void dismissLoading() {
        loadingBar.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.position_fragment, container, false);
        bindViews(rootView);
        setupRecyclerView();
        loadFolders();
        return rootView;
    }
}
