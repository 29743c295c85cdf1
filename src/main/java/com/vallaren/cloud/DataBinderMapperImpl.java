/*
 * Maps data-binding layout ids and view tags to binding classes for the single layout
 * bbs_moment_detail_user, and chains to the base adapters mapper through collectDependencies.
 * layoutIds turns an R.layout id into a local constant. SparseIntArray.get returns 0 for unknown
 * ids, so only values above 0 are handled and every other id gives null. The tag on the root view
 * selects the exact binding.
 */
package com.vallaren.cloud;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallaren.cloud.databinding.BbsMomentDetailUserBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_BBSMOMENTDETAILUSER = 1;

  private static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(R.layout.bbs_moment_detail_user, LAYOUT_BBSMOMENTDETAILUSER);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is an error, not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BBSMOMENTDETAILUSER: {
          // The tag must equal this string exactly. Any other tag for this layout throws rather
          // than falling back.
          if ("layout/bbs_moment_detail_user_0".equals(tag)) {
            return new BbsMomentDetailUserBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bbs_moment_detail_user is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so after the tag check this overload returns null for every id.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unknown tags and a null tag both give 0, the same "no layout" value that layoutIds uses.
    Integer tmpVal = LayoutTagMap.tagToLayout.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is mapped, to "_all"; any other id gives null.
    String tmpVal = BrIdNames.idToName.get(localId);
    return tmpVal;
  }

  private static class BrIdNames {
    static final SparseArray<String> idToName = new SparseArray<String>(1);
    static {
      idToName.put(0, "_all");
    }
  }

  private static class LayoutTagMap {
    static final HashMap<String, Integer> tagToLayout = new HashMap<String, Integer>(1);
    static {
      tagToLayout.put("layout/bbs_moment_detail_user_0", R.layout.bbs_moment_detail_user);
    }
  }
}
