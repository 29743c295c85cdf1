/*
 * Binds the test_screen_projection layout to typed fields, so callers reach its buttons, text
 * fields, status bar and title bar without repeated findViewById calls. Both inflate overloads
 * inflate the layout and pass the root to bind. bind looks up every required child by ID in a
 * fixed order and builds the holder through the private constructor. Lookup stops at the first
 * missing child and throws with that child's resource name, so a returned binding has every field
 * set. Callers read the views through the public final fields and the root through getRoot.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;

public final class TestScreenProjectionBinding implements ViewBinding {
    /**
     * Root of the inflated layout. The same object is also exposed publicly as rootContentView.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnConnect;

    @NonNull
    public final Button btnConnectWifi;

    @NonNull
    public final Button btnCreateHot;

    @NonNull
    public final Button btnCreateTcp;

    @NonNull
    public final Button btnGetHost;

    @NonNull
    public final LinearLayout btnLayout1;

    @NonNull
    public final LinearLayout btnLayout2;

    @NonNull
    public final LinearLayout btnLayout3;

    @NonNull
    public final LinearLayout btnLayout4;

    @NonNull
    public final Button btnLog;

    @NonNull
    public final Button btnQueryPanAddress;

    @NonNull
    public final Button btnReqPanOpen;

    @NonNull
    public final Button btnSend;

    @NonNull
    public final Button btnSendMtu;

    @NonNull
    public final Button btnSendWifi;

    @NonNull
    public final EditText etConnectType;

    @NonNull
    public final EditText etGLocationTra;

    @NonNull
    public final EditText etIpHost;

    @NonNull
    public final EditText etIpPort;

    @NonNull
    public final EditText etLicenceInfo;

    @NonNull
    public final EditText etNaviSpeed;

    @NonNull
    public final EditText etPackSize;

    @NonNull
    public final EditText etPwd;

    @NonNull
    public final EditText etScreenRation;

    @NonNull
    public final EditText etShowMap;

    @NonNull
    public final EditText etSsid;

    @NonNull
    public final EditText etSupWifi;

    /**
     * Same object as the root view. bind casts the root to RelativeLayout here instead of looking
     * up a child.
     */
    @NonNull
    public final RelativeLayout rootContentView;

    /**
     * Custom status bar view from the project's compat package. It is found by ID and checked like
     * the standard widgets, so a missing one also fails bind.
     */
    @NonNull
    public final StatusBarView statusBar;

    /**
     * Binding for the included title bar layout, built from the view found under R.id.title rather
     * than holding that view directly.
     */
    @NonNull
    public final BaseTitlebarNewBinding title;

    /**
     * Only bind calls this, after every lookup has succeeded, so no argument is null here and the
     * constructor only stores them.
     */
    private TestScreenProjectionBinding(@NonNull RelativeLayout rootView, @NonNull Button btnConnect,
                                        @NonNull Button btnConnectWifi, @NonNull Button btnCreateHot, @NonNull Button btnCreateTcp,
                                        @NonNull Button btnGetHost, @NonNull LinearLayout btnLayout1, @NonNull LinearLayout btnLayout2,
                                        @NonNull LinearLayout btnLayout3, @NonNull LinearLayout btnLayout4, @NonNull Button btnLog,
                                        @NonNull Button btnQueryPanAddress, @NonNull Button btnReqPanOpen, @NonNull Button btnSend,
                                        @NonNull Button btnSendMtu, @NonNull Button btnSendWifi, @NonNull EditText etConnectType,
                                        @NonNull EditText etGLocationTra, @NonNull EditText etIpHost, @NonNull EditText etIpPort,
                                        @NonNull EditText etLicenceInfo, @NonNull EditText etNaviSpeed, @NonNull EditText etPackSize,
                                        @NonNull EditText etPwd, @NonNull EditText etScreenRation, @NonNull EditText etShowMap,
                                        @NonNull EditText etSsid, @NonNull EditText etSupWifi,
                                        @NonNull RelativeLayout rootContentView, @NonNull StatusBarView statusBar,
                                        @NonNull BaseTitlebarNewBinding title) {
        this.rootView = rootView;
        this.btnConnect = btnConnect;
        this.btnConnectWifi = btnConnectWifi;
        this.btnCreateHot = btnCreateHot;
        this.btnCreateTcp = btnCreateTcp;
        this.btnGetHost = btnGetHost;
        this.btnLayout1 = btnLayout1;
        this.btnLayout2 = btnLayout2;
        this.btnLayout3 = btnLayout3;
        this.btnLayout4 = btnLayout4;
        this.btnLog = btnLog;
        this.btnQueryPanAddress = btnQueryPanAddress;
        this.btnReqPanOpen = btnReqPanOpen;
        this.btnSend = btnSend;
        this.btnSendMtu = btnSendMtu;
        this.btnSendWifi = btnSendWifi;
        this.etConnectType = etConnectType;
        this.etGLocationTra = etGLocationTra;
        this.etIpHost = etIpHost;
        this.etIpPort = etIpPort;
        this.etLicenceInfo = etLicenceInfo;
        this.etNaviSpeed = etNaviSpeed;
        this.etPackSize = etPackSize;
        this.etPwd = etPwd;
        this.etScreenRation = etScreenRation;
        this.etShowMap = etShowMap;
        this.etSsid = etSsid;
        this.etSupWifi = etSupWifi;
        this.rootContentView = rootContentView;
        this.statusBar = statusBar;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the outermost view of the layout, which is the view to place in the UI.
        return rootView;
    }

    @NonNull
    public static TestScreenProjectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the root's layout_ attributes are
        // not turned into layout params from any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TestScreenProjectionBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. A given parent only supplies layout params, and the
        // attach step happens separately below.
        View root = inflater.inflate(R.layout.test_screen_projection, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind validates the inflated tree and throws if any required child is missing.
        return bind(root);
    }

    @NonNull
    public static TestScreenProjectionBinding bind(@NonNull View rootView) {
        // id holds the ID currently being looked up, so after a break it still names the view that
        // was not found.
        int id;
        // Labeled block: any failed lookup breaks out to the throw after the block. Only the path
        // on which every lookup succeeds reaches the return inside it.
        missingId: {
            id = R.id.btnConnect;
            // findChildViewById searches beneath rootView. Its generic result is cast to the
            // declared type, so a view of another class under this ID fails with
            // ClassCastException instead of null.
            Button btnConnect = ViewBindings.findChildViewById(rootView, id);
            if (btnConnect == null) {
                break missingId;
            }

            id = R.id.btnConnectWifi;
            Button btnConnectWifi = ViewBindings.findChildViewById(rootView, id);
            if (btnConnectWifi == null) {
                break missingId;
            }

            id = R.id.btnCreateHot;
            Button btnCreateHot = ViewBindings.findChildViewById(rootView, id);
            if (btnCreateHot == null) {
                break missingId;
            }

            id = R.id.btnCreateTcp;
            Button btnCreateTcp = ViewBindings.findChildViewById(rootView, id);
            if (btnCreateTcp == null) {
                break missingId;
            }

            id = R.id.btnGetHost;
            Button btnGetHost = ViewBindings.findChildViewById(rootView, id);
            if (btnGetHost == null) {
                break missingId;
            }

            // The four LinearLayout containers are required just like the buttons, and a missing
            // one stops the lookup in the same way.
            id = R.id.btnLayout1;
            LinearLayout btnLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (btnLayout1 == null) {
                break missingId;
            }

            id = R.id.btnLayout2;
            LinearLayout btnLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (btnLayout2 == null) {
                break missingId;
            }

            id = R.id.btnLayout3;
            LinearLayout btnLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (btnLayout3 == null) {
                break missingId;
            }

            id = R.id.btnLayout4;
            LinearLayout btnLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (btnLayout4 == null) {
                break missingId;
            }

            id = R.id.btnLog;
            Button btnLog = ViewBindings.findChildViewById(rootView, id);
            if (btnLog == null) {
                break missingId;
            }

            id = R.id.btnQueryPanAddress;
            Button btnQueryPanAddress = ViewBindings.findChildViewById(rootView, id);
            if (btnQueryPanAddress == null) {
                break missingId;
            }

            id = R.id.btnReqPanOpen;
            Button btnReqPanOpen = ViewBindings.findChildViewById(rootView, id);
            if (btnReqPanOpen == null) {
                break missingId;
            }

            id = R.id.btnSend;
            Button btnSend = ViewBindings.findChildViewById(rootView, id);
            if (btnSend == null) {
                break missingId;
            }

            id = R.id.btnSendMtu;
            Button btnSendMtu = ViewBindings.findChildViewById(rootView, id);
            if (btnSendMtu == null) {
                break missingId;
            }

            id = R.id.btnSendWifi;
            Button btnSendWifi = ViewBindings.findChildViewById(rootView, id);
            if (btnSendWifi == null) {
                break missingId;
            }

            // The EditText lookups follow the buttons. Because checks run in this order, if both
            // btnSend and etPwd are absent the message names btnSend, and only once that is fixed
            // would etPwd be reported.
            id = R.id.etConnectType;
            EditText etConnectType = ViewBindings.findChildViewById(rootView, id);
            if (etConnectType == null) {
                break missingId;
            }

            id = R.id.etGLocationTra;
            EditText etGLocationTra = ViewBindings.findChildViewById(rootView, id);
            if (etGLocationTra == null) {
                break missingId;
            }

            id = R.id.etIpHost;
            EditText etIpHost = ViewBindings.findChildViewById(rootView, id);
            if (etIpHost == null) {
                break missingId;
            }

            id = R.id.etIpPort;
            EditText etIpPort = ViewBindings.findChildViewById(rootView, id);
            if (etIpPort == null) {
                break missingId;
            }

            id = R.id.etLicenceInfo;
            EditText etLicenceInfo = ViewBindings.findChildViewById(rootView, id);
            if (etLicenceInfo == null) {
                break missingId;
            }

            id = R.id.etNaviSpeed;
            EditText etNaviSpeed = ViewBindings.findChildViewById(rootView, id);
            if (etNaviSpeed == null) {
                break missingId;
            }

            id = R.id.etPackSize;
            EditText etPackSize = ViewBindings.findChildViewById(rootView, id);
            if (etPackSize == null) {
                break missingId;
            }

            id = R.id.etPwd;
            EditText etPwd = ViewBindings.findChildViewById(rootView, id);
            if (etPwd == null) {
                break missingId;
            }

            id = R.id.etScreenRation;
            EditText etScreenRation = ViewBindings.findChildViewById(rootView, id);
            if (etScreenRation == null) {
                break missingId;
            }

            id = R.id.etShowMap;
            EditText etShowMap = ViewBindings.findChildViewById(rootView, id);
            if (etShowMap == null) {
                break missingId;
            }

            id = R.id.etSsid;
            EditText etSsid = ViewBindings.findChildViewById(rootView, id);
            if (etSsid == null) {
                break missingId;
            }

            id = R.id.etSupWifi;
            EditText etSupWifi = ViewBindings.findChildViewById(rootView, id);
            if (etSupWifi == null) {
                break missingId;
            }

            // No lookup here: the root itself becomes rootContentView. This cast throws
            // ClassCastException if the layout's root is not a RelativeLayout.
            RelativeLayout rootContentView = (RelativeLayout) rootView;

            id = R.id.statusBar;
            StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.title;
            // The included title bar is fetched as a plain View, because the next line wraps it
            // with BaseTitlebarNewBinding.bind instead of storing the view itself.
            View title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            BaseTitlebarNewBinding binding_title = BaseTitlebarNewBinding.bind(title);

            // Reached only when all lookups succeed. rootView is cast again for the private root
            // field, so getRoot and rootContentView return the same view.
            return new TestScreenProjectionBinding((RelativeLayout) rootView, btnConnect,
                    btnConnectWifi, btnCreateHot, btnCreateTcp, btnGetHost, btnLayout1, btnLayout2,
                    btnLayout3, btnLayout4, btnLog, btnQueryPanAddress, btnReqPanOpen, btnSend,
                    btnSendMtu, btnSendWifi, etConnectType, etGLocationTra, etIpHost, etIpPort,
                    etLicenceInfo, etNaviSpeed, etPackSize, etPwd, etScreenRation, etShowMap,
                    etSsid, etSupWifi, rootContentView, statusBar, binding_title);
        }
        // getResourceName turns the numeric ID into its package:type/entry name. For example, a
        // missing btnLog yields a message ending in id/btnLog.
        String missingId = rootView.getResources().getResourceName(id);
        // The NullPointerException signals that the layout lacks a view this binding requires, not
        // that an argument was null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
