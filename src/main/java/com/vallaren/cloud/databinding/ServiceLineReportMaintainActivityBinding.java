/*
 * Holds direct references to the views of the service_line_report_maintain_activity layout, so
 * callers reach them without repeated lookups. Either inflate overload builds the view tree from
 * that layout and hands its root to bind. bind finds every required child by id, wraps the
 * included title bar in its own BaseTitlebarNewBinding, and passes them all to the private
 * constructor. bind throws NullPointerException naming the first id it cannot find, so an instance
 * exists only when every looked-up view is present. The references are fixed at construction, and
 * the binding adds no state or behaviour to the views.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.GridViewForScrollView;

public final class ServiceLineReportMaintainActivityBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed only through getRoot; bind casts the
   * view it receives to RelativeLayout, so a root of another type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final and assigned once in the constructor, so it stays tied to the one
   * inflated tree that bind searched and can be read directly by the activity.
   */
  @NonNull
  public final TextView lineReportMaintainCountPicture;

  /**
   * The text entry field and the count label below are separate views, and nothing in this class
   * links them, so any counting has to be wired up by the caller.
   */
  @NonNull
  public final EditText lineReportMaintainEditText;

  @NonNull
  public final TextView lineReportMaintainEditTextCount;

  /**
   * Typed as the app's own GridViewForScrollView, so the assignment from findViewById in bind
   * throws ClassCastException unless the layout declares that class or a subclass at this id.
   */
  @NonNull
  public final GridViewForScrollView lineReportMaintainPictureList;

  @NonNull
  public final RelativeLayout lineReportMaintainPriority;

  @NonNull
  public final ImageView lineReportMaintainPrioritySkip;

  @NonNull
  public final TextView lineReportMaintainPrioritySkipSubtitle;

  @NonNull
  public final TextView lineReportMaintainPrioritySkipValue;

  /**
   * Six segment-divide labels, Zero through Fiv, are looked up in alphabetical id order (fiv,
   * four, one, thr, two, zero), so when several are absent the exception names fiv first.
   */
  @NonNull
  public final TextView lineReportMaintainSegmentDivideFiv;

  @NonNull
  public final TextView lineReportMaintainSegmentDivideFour;

  @NonNull
  public final TextView lineReportMaintainSegmentDivideOne;

  @NonNull
  public final TextView lineReportMaintainSegmentDivideThr;

  @NonNull
  public final TextView lineReportMaintainSegmentDivideTwo;

  @NonNull
  public final TextView lineReportMaintainSegmentDivideZero;

  /**
   * Typed only as View, so bind accepts any view class at this id and callers get no
   * widget-specific methods.
   */
  @NonNull
  public final View lineReportMaintainSegmentLine;

  @NonNull
  public final View lineReportMaintainSegmentLineSecondary;

  @NonNull
  public final TextView lineReportMaintainType;

  @NonNull
  public final RelativeLayout lineReportMaintainTypeRela;

  @NonNull
  public final TextView lineReportMaintainTypeValue;

  @NonNull
  public final RelativeLayout lineReportPerson;

  @NonNull
  public final EditText lineReportPersonName;

  @NonNull
  public final TextView lineReportPersonNameSubtitle;

  @NonNull
  public final ImageView lineReportPersonSkip;

  @NonNull
  public final Button lineServiceReportMaintainNormal;

  @NonNull
  public final LinearLayout lineServiceReportMaintainNormalLl;

  @NonNull
  public final Button lineServiceReportMaintainUploading;

  @NonNull
  public final LinearLayout llReporeMaintain;

  /**
   * Not a view but a nested binding: bind finds the included title bar's root by id and hands it
   * to BaseTitlebarNewBinding.bind, so callers reach the title bar's children through this object.
   */
  @NonNull
  public final BaseTitlebarNewBinding maintainTitle;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Private, so bind is the only way to build an instance; it only stores its arguments and relies
   * on bind having already rejected every null lookup.
   */
  private ServiceLineReportMaintainActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView lineReportMaintainCountPicture, @NonNull EditText lineReportMaintainEditText,
      @NonNull TextView lineReportMaintainEditTextCount,
      @NonNull GridViewForScrollView lineReportMaintainPictureList,
      @NonNull RelativeLayout lineReportMaintainPriority, @NonNull ImageView lineReportMaintainPrioritySkip,
      @NonNull TextView lineReportMaintainPrioritySkipSubtitle,
      @NonNull TextView lineReportMaintainPrioritySkipValue, @NonNull TextView lineReportMaintainSegmentDivideFiv,
      @NonNull TextView lineReportMaintainSegmentDivideFour, @NonNull TextView lineReportMaintainSegmentDivideOne,
      @NonNull TextView lineReportMaintainSegmentDivideThr, @NonNull TextView lineReportMaintainSegmentDivideTwo,
      @NonNull TextView lineReportMaintainSegmentDivideZero, @NonNull View lineReportMaintainSegmentLine,
      @NonNull View lineReportMaintainSegmentLineSecondary, @NonNull TextView lineReportMaintainType,
      @NonNull RelativeLayout lineReportMaintainTypeRela, @NonNull TextView lineReportMaintainTypeValue,
      @NonNull RelativeLayout lineReportPerson, @NonNull EditText lineReportPersonName,
      @NonNull TextView lineReportPersonNameSubtitle, @NonNull ImageView lineReportPersonSkip,
      @NonNull Button lineServiceReportMaintainNormal, @NonNull LinearLayout lineServiceReportMaintainNormalLl,
      @NonNull Button lineServiceReportMaintainUploading, @NonNull LinearLayout llReporeMaintain,
      @NonNull BaseTitlebarNewBinding maintainTitle, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.lineReportMaintainCountPicture = lineReportMaintainCountPicture;
    this.lineReportMaintainEditText = lineReportMaintainEditText;
    this.lineReportMaintainEditTextCount = lineReportMaintainEditTextCount;
    this.lineReportMaintainPictureList = lineReportMaintainPictureList;
    this.lineReportMaintainPriority = lineReportMaintainPriority;
    this.lineReportMaintainPrioritySkip = lineReportMaintainPrioritySkip;
    this.lineReportMaintainPrioritySkipSubtitle = lineReportMaintainPrioritySkipSubtitle;
    this.lineReportMaintainPrioritySkipValue = lineReportMaintainPrioritySkipValue;
    this.lineReportMaintainSegmentDivideFiv = lineReportMaintainSegmentDivideFiv;
    this.lineReportMaintainSegmentDivideFour = lineReportMaintainSegmentDivideFour;
    this.lineReportMaintainSegmentDivideOne = lineReportMaintainSegmentDivideOne;
    this.lineReportMaintainSegmentDivideThr = lineReportMaintainSegmentDivideThr;
    this.lineReportMaintainSegmentDivideTwo = lineReportMaintainSegmentDivideTwo;
    this.lineReportMaintainSegmentDivideZero = lineReportMaintainSegmentDivideZero;
    this.lineReportMaintainSegmentLine = lineReportMaintainSegmentLine;
    this.lineReportMaintainSegmentLineSecondary = lineReportMaintainSegmentLineSecondary;
    this.lineReportMaintainType = lineReportMaintainType;
    this.lineReportMaintainTypeRela = lineReportMaintainTypeRela;
    this.lineReportMaintainTypeValue = lineReportMaintainTypeValue;
    this.lineReportPerson = lineReportPerson;
    this.lineReportPersonName = lineReportPersonName;
    this.lineReportPersonNameSubtitle = lineReportPersonNameSubtitle;
    this.lineReportPersonSkip = lineReportPersonSkip;
    this.lineServiceReportMaintainNormal = lineServiceReportMaintainNormal;
    this.lineServiceReportMaintainNormalLl = lineServiceReportMaintainNormalLl;
    this.lineServiceReportMaintainUploading = lineServiceReportMaintainUploading;
    this.llReporeMaintain = llReporeMaintain;
    this.maintainTitle = maintainTitle;
    this.scrollView = scrollView;
  }

  /**
   * Returns the same RelativeLayout that bind received, narrowed from View so callers need no
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a labelled block: before each lookup the id is stored, and a null result breaks out of
   * the block and skips the return. Control reaches the throw only after a failed lookup, and id
   * then names the view that failed. Lookups stop at the first miss, so later views are not
   * checked.
   */
  @NonNull
  public static ServiceLineReportMaintainActivityBinding bind(@NonNull View rootView) {
    // Declared outside the block and set before every break, which also meets Java's
    // definite-assignment rule for its read after the block.
    int id;
    missingId: {
      id = R.id.line_report_maintain_count_picture;
      TextView lineReportMaintainCountPicture = rootView.findViewById(R.id.line_report_maintain_count_picture);
      if (lineReportMaintainCountPicture == null) {
        break missingId;
      }

      id = R.id.line_report_maintain_edit_text;
      EditText lineReportMaintainEditText = rootView.findViewById(R.id.line_report_maintain_edit_text);
      if (lineReportMaintainEditText == null) {
        break missingId;
      }

      id = R.id.line_report_maintain_edit_text_count;
      TextView lineReportMaintainEditTextCount = rootView.findViewById(R.id.line_report_maintain_edit_text_count);
      if (lineReportMaintainEditTextCount == null) {
        break missingId;
      }

      id = R.id.line_report_maintain_picture_list;
      GridViewForScrollView lineReportMaintainPictureList = rootView.findViewById(R.id.line_report_maintain_picture_list);
      if (lineReportMaintainPictureList == null) {
        break missingId;
      }

      // The rows with their skip icons, subtitles and value labels are looked up one by one, each
      // with its own null check.
      id = R.id.line_report_maintain_priority;
      RelativeLayout lineReportMaintainPriority = rootView.findViewById(R.id.line_report_maintain_priority);
      if (lineReportMaintainPriority == null) {
        break missingId;
      }

      id = R.id.line_report_maintain_priority_skip;
      ImageView lineReportMaintainPrioritySkip = rootView.findViewById(R.id.line_report_maintain_priority_skip);
      if (lineReportMaintainPrioritySkip == null) {
        break missingId;
      }

      id = R.id.line_report_maintain_priority_skip_subtitle;
      TextView lineReportMaintainPrioritySkipSubtitle = rootView.findViewById(R.id.line_report_maintain_priority_skip_subtitle);
      if (lineReportMaintainPrioritySkipSubtitle == null) {
        break missingId;
      }

      id = R.id.line_report_maintain_priority_skip_value;
      TextView lineReportMaintainPrioritySkipValue = rootView.findViewById(R.id.line_report_maintain_priority_skip_value);
      if (lineReportMaintainPrioritySkipValue == null) {
        break missingId;
      }

      id = R.id.line_report_maintain_segment_divide_fiv;
      TextView lineReportMaintainSegmentDivideFiv = rootView.findViewById(R.id.line_report_maintain_segment_divide_fiv);
      if (lineReportMaintainSegmentDivideFiv == null) {
        break missingId;
      }

      id = R.id.line_report_maintain_segment_divide_four;
      TextView lineReportMaintainSegmentDivideFour = rootView.findViewById(R.id.line_report_maintain_segment_divide_four);
      if (lineReportMaintainSegmentDivideFour == null) {
        break missingId;
      }

      id = R.id.line_report_maintain_segment_divide_one;
      TextView lineReportMaintainSegmentDivideOne = rootView.findViewById(R.id.line_report_maintain_segment_divide_one);
      if (lineReportMaintainSegmentDivideOne == null) {
        break missingId;
      }

      id = R.id.line_report_maintain_segment_divide_thr;
      TextView lineReportMaintainSegmentDivideThr = rootView.findViewById(R.id.line_report_maintain_segment_divide_thr);
      if (lineReportMaintainSegmentDivideThr == null) {
        break missingId;
      }

      id = R.id.line_report_maintain_segment_divide_two;
      TextView lineReportMaintainSegmentDivideTwo = rootView.findViewById(R.id.line_report_maintain_segment_divide_two);
      if (lineReportMaintainSegmentDivideTwo == null) {
        break missingId;
      }

      id = R.id.line_report_maintain_segment_divide_zero;
      TextView lineReportMaintainSegmentDivideZero = rootView.findViewById(R.id.line_report_maintain_segment_divide_zero);
      if (lineReportMaintainSegmentDivideZero == null) {
        break missingId;
      }

      id = R.id.line_report_maintain_segment_line;
      View lineReportMaintainSegmentLine = rootView.findViewById(R.id.line_report_maintain_segment_line);
      if (lineReportMaintainSegmentLine == null) {
        break missingId;
      }

      id = R.id.line_report_maintain_segment_line_secondary;
      View lineReportMaintainSegmentLineSecondary = rootView.findViewById(R.id.line_report_maintain_segment_line_secondary);
      if (lineReportMaintainSegmentLineSecondary == null) {
        break missingId;
      }

      id = R.id.line_report_maintain_type;
      TextView lineReportMaintainType = rootView.findViewById(R.id.line_report_maintain_type);
      if (lineReportMaintainType == null) {
        break missingId;
      }

      id = R.id.line_report_maintain_type_rela;
      RelativeLayout lineReportMaintainTypeRela = rootView.findViewById(R.id.line_report_maintain_type_rela);
      if (lineReportMaintainTypeRela == null) {
        break missingId;
      }

      id = R.id.line_report_maintain_type_value;
      TextView lineReportMaintainTypeValue = rootView.findViewById(R.id.line_report_maintain_type_value);
      if (lineReportMaintainTypeValue == null) {
        break missingId;
      }

      id = R.id.line_report_person;
      RelativeLayout lineReportPerson = rootView.findViewById(R.id.line_report_person);
      if (lineReportPerson == null) {
        break missingId;
      }

      id = R.id.line_report_person_name;
      EditText lineReportPersonName = rootView.findViewById(R.id.line_report_person_name);
      if (lineReportPersonName == null) {
        break missingId;
      }

      id = R.id.line_report_person_name_subtitle;
      TextView lineReportPersonNameSubtitle = rootView.findViewById(R.id.line_report_person_name_subtitle);
      if (lineReportPersonNameSubtitle == null) {
        break missingId;
      }

      id = R.id.line_report_person_skip;
      ImageView lineReportPersonSkip = rootView.findViewById(R.id.line_report_person_skip);
      if (lineReportPersonSkip == null) {
        break missingId;
      }

      id = R.id.line_service_report_maintain_normal;
      Button lineServiceReportMaintainNormal = rootView.findViewById(R.id.line_service_report_maintain_normal);
      if (lineServiceReportMaintainNormal == null) {
        break missingId;
      }

      id = R.id.line_service_report_maintain_normal_ll;
      LinearLayout lineServiceReportMaintainNormalLl = rootView.findViewById(R.id.line_service_report_maintain_normal_ll);
      if (lineServiceReportMaintainNormalLl == null) {
        break missingId;
      }

      id = R.id.line_service_report_maintain_uploading;
      Button lineServiceReportMaintainUploading = rootView.findViewById(R.id.line_service_report_maintain_uploading);
      if (lineServiceReportMaintainUploading == null) {
        break missingId;
      }

      id = R.id.ll_repore_maintain;
      LinearLayout llReporeMaintain = rootView.findViewById(R.id.ll_repore_maintain);
      if (llReporeMaintain == null) {
        break missingId;
      }

      // Fetched as a plain View because its children are resolved by BaseTitlebarNewBinding.bind
      // on the next line, not by this method.
      id = R.id.maintain_title;
      View maintainTitle = rootView.findViewById(R.id.maintain_title);
      if (maintainTitle == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind never receives null. If the nested bind
      // throws, its exception propagates unchanged and this method's own message is never built.
      BaseTitlebarNewBinding binding_maintainTitle = BaseTitlebarNewBinding.bind(maintainTitle);

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(R.id.scrollView);
      if (scrollView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root cast happens here, after all the
      // searches, so a root of the wrong type still goes through the full scan before failing.
      return new ServiceLineReportMaintainActivityBinding((RelativeLayout) rootView,
          lineReportMaintainCountPicture, lineReportMaintainEditText, lineReportMaintainEditTextCount,
          lineReportMaintainPictureList, lineReportMaintainPriority, lineReportMaintainPrioritySkip,
          lineReportMaintainPrioritySkipSubtitle, lineReportMaintainPrioritySkipValue,
          lineReportMaintainSegmentDivideFiv, lineReportMaintainSegmentDivideFour,
          lineReportMaintainSegmentDivideOne, lineReportMaintainSegmentDivideThr,
          lineReportMaintainSegmentDivideTwo, lineReportMaintainSegmentDivideZero,
          lineReportMaintainSegmentLine, lineReportMaintainSegmentLineSecondary, lineReportMaintainType,
          lineReportMaintainTypeRela, lineReportMaintainTypeValue, lineReportPerson, lineReportPersonName,
          lineReportPersonNameSubtitle, lineReportPersonSkip, lineServiceReportMaintainNormal,
          lineServiceReportMaintainNormalLl, lineServiceReportMaintainUploading, llReporeMaintain,
          binding_maintainTitle, scrollView);
    }
    // getResourceName turns the stored integer id into its package:type/entry name; for example,
    // if the priority row is absent, the message ends with :id/line_report_maintain_priority.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull return contract and makes the
    // failure show at bind time rather than at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ServiceLineReportMaintainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's parent-dependent layout_ attributes are not applied
    // and nothing is attached; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceLineReportMaintainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns the layout's own root instead of the parent. A
    // non-null parent still supplies layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.service_line_report_maintain_activity, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }
}
