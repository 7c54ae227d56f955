/*
 * Hosts the main screen: a navigation drawer built from an expandable list, plus a content frame
 * whose fragment the menu items replace. Each group and child is a one-entry map holding an
 * IMenuItem. The adapter picks a layout by item type, and the click listeners run the item's
 * MenuCallback. The presenter drives the screen through the MainScreenView methods, which update
 * the operator header, rebuild the permission group, open web pages or launch the default screen.
 * mPackedPosition holds the checked row across clicks, expansions and restarts. mIsResumed and
 * mDelayedLaunch hold back launchDefaultScreen until the activity is resumed. Permission callbacks
 * start settings screens with the request codes below, and onActivityResult routes the results
 * back.
 */
package com.galvadex.mpmpanel.ui;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;


import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.androidquery.AQuery;
import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmdagger.ui.MenuCallback;
import com.galvadex.mpmdagger.ui.ViewActivity;
import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmpanel.app.MpmPanelApp;
import com.galvadex.mpmpanel.app.bus.BusEvents;
import com.google.android.gms.common.GoogleApiAvailability;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import common.AppState;
import app.di.TopicSubscriber;
import app.di3.ModuleFactories;
import app.main.presenters.MainScreenView;
import app.main.presenters.PresenterModule;
import app.main.presenters.MainScreenPresenter;

import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends ViewActivity<MainScreenPresenter> implements MainScreenView {
	/**
	 * Extra key that launchLogin sets to 1, alongside the csmeter URI as intent data, when a deep
	 * link is pending.
	 */
	public static final String LAUNCH_URI = "LAUNCH_URI";

	private static String TAG = MainActivity.class.getSimpleName();

	/**
	 * onSaveInstanceState stores mPackedPosition under this key, and onCreate reads it back,
	 * falling back to the second row.
	 */
	private static final String SAVED_STATE_KEY_MENU_POSITION = "SAVED_STATE_KEY_MENU_POSITION";

	/**
	 * The permission callbacks pass these codes to startActivityForResult. The VPN code is handled
	 * apart in onActivityResult because there the result code matters; the other three only
	 * trigger a refresh.
	 */
	static final int ACTIVITY_RESULT_ENABLE_VPN_REQ_CODE = 123;
	static final int ACTIVITY_RESULT_ENABLE_APP_USAGE_STATS = 124;
	static final int ACTIVITY_RESULT_ENABLE_LOC_TRACK_REQ_CODE = 125;
	static final int ACTIVITY_RESULT_ENABLE_ACC_SERVICE_REQ_CODE = 126;

	@Inject
	AppConfig appConfig;

    /**
     * Each group map holds its item under ATTR_GROUP_NAME and each child map under
     * ATTR_CHILD_NAME. The adapter getters and the in-place updates look items up by these keys.
     */
    private final String 					ATTR_GROUP_NAME = "groupName";
    private final String 					ATTR_CHILD_NAME = "childName";
	private ExpandableListView				mMenuListView = null;
    private ActionBarDrawerToggle 	mDrawerToggle = null;
	/**
	 * Package-private so that the callback classes in this package can close the drawer after
	 * acting.
	 */
	DrawerLayout						mDrawerLayout = null;
	private MenuAdapter 					mMenuAdapter = null;
    /**
     * True only between onResume and onPause; launchDefaultScreen checks it.
     */
    private boolean 				mIsResumed = false;
	/**
	 * Set when launchDefaultScreen is called while not resumed; onResume then replays the launch.
	 */
	private boolean 				mDelayedLaunch = false;
    /**
     * The checked row as a packed group/child position. Flat positions shift whenever groups
     * expand, collapse or are rebuilt, so each listener converts this value back to a flat
     * position before checking the row.
     */
    private long 								mPackedPosition = 0;
	/**
	 * A csmeter deep link from the launch intent. It is forwarded once by launchLogin and dropped
	 * by launchDefaultScreen.
	 */
	private Uri									mLaunchUri = null;
    @Inject
    EventBus                     eventBus;

    /**
     * getType selects how the adapter inflates and binds a row, and getStringId is how groups are
     * found again when they are replaced or removed.
     */
    private interface IMenuItem {
        public int getStringId();
        public int getType();
    }

    /**
     * A clickable drawer row whose text is resolved once, at construction. mIsSelectable decides
     * whether a click moves the check mark to this row. A null mCallback lets the click fall
     * through to the list's own expand/collapse handling.
     */
    public class CustomMenuItem implements IMenuItem {
        public String         mText = null;
        public int                 mStringId;
        public MenuCallback    mCallback = null;
        public boolean         mIsSelectable = false;

        public CustomMenuItem(int stringId, boolean isSelectable, MenuCallback callback) {
            mStringId = stringId;
            mText = getResources().getString(mStringId);
            mCallback = callback;
            mIsSelectable = isSelectable;
        }

        @Override
        public int getStringId() {
            return mStringId;
        }
        @Override
        public int getType() {
            return MenuAdapter.TYPE_ITEM;
        }
    }

    /**
     * A title row with no callback, so clicks on it are not consumed by the group listener.
     */
    public class CustomMenuHeader implements IMenuItem {
        public String          mText = null;
        public int                 mStringId;

        public CustomMenuHeader(int stringId) {
            mStringId = stringId;
            mText = getResources().getString(mStringId);
        }

        @Override
        public int getStringId() {
            return mStringId;
        }
        @Override
        public int getType() {
            return MenuAdapter.TYPE_HEADER;
        }
    }

    /**
     * As a group (the permissions title), this renders as a plain text row. As a child, it renders
     * a button whose click runs mCallback.
     */
    public class CustomMenuPermissionButton implements IMenuItem {
        public String          mText = null;
        public int                 mStringId;
        public MenuCallback    mCallback = null;

        public CustomMenuPermissionButton(int stringId, MenuCallback callback) {
            mStringId = stringId;
            mText = getResources().getString(mStringId);
            mCallback = callback;
        }

        @Override
        public int getStringId() {
            return mStringId;
        }
        @Override
        public int getType() {
            return MenuAdapter.TYPE_PBUTTON;
        }
    }

    /**
     * Replaces the header group once the operator's names are known. It has no display text of its
     * own; getGroupView binds the name fields and the household id directly.
     */
    public class CustomMenuOperatorInfo implements IMenuItem {
        public int          mStringId;
        public String       firstName;
        public String       middleName;
        public String       householdId;

        public CustomMenuOperatorInfo(int stringId, String fn, String mn, String hi) {
            mStringId = stringId;
            firstName = fn;
            middleName = mn;
            householdId = hi;
        }

        @Override
        public int getStringId() {
            return mStringId;
        }
        @Override
        public int getType() {
            return MenuAdapter.TYPE_PARTICIPANT_INFO;
        }
    }

    /**
	 * Menu adapter
	 */
	class MenuAdapter extends SimpleExpandableListAdapter {

		/**
		 * The adapter keeps the same list objects it passes to the superclass.
		 * updatePermissionButtons and updateOperatorLoginInfo edit these lists in place and then
		 * call notifyDataSetChanged.
		 */
		private ArrayList<HashMap<String, IMenuItem>> 						mGroupData;
		private ArrayList<ArrayList<HashMap<String, IMenuItem>> > 	mChildData;
		private Context 									mContext;

		/**
		 * These values are also stored as view tags, so that a recycled row is inflated again only
		 * when its type differs.
		 */
		public static final int TYPE_ITEM = 0;
		public static final int TYPE_HEADER = 1;
		public static final int TYPE_PBUTTON = 2;
		public static final int TYPE_PARTICIPANT_INFO = 4;

		public MenuAdapter(Context context,
						   ArrayList<HashMap<String, IMenuItem>> groupData,
						   int groupLayout,
						   String[] groupFrom,
						   int[] groupTo,
						   ArrayList<ArrayList<HashMap<String, IMenuItem>> > childData,
						   int childLayout,
						   String[] childFrom,
						   int[] childTo) {
			super(context, groupData, groupLayout, groupFrom, groupTo, childData, childLayout, childFrom, childTo);
			mContext = context;
			mGroupData = groupData;
			mChildData = childData;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mChildData.get(groupPosition).get(childPosition).get(ATTR_CHILD_NAME);
		}

		public ArrayList<ArrayList<HashMap<String, IMenuItem>> >  getChildData() {
			return mChildData;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are just positions, which change when the permission group is removed and
			// re-added; hasStableIds reports false to match.
			return childPosition;
		}

		@SuppressLint("ResourceType")
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// Children built in this activity are CustomMenuItem rows under help and permission
			// buttons under the permissions group.
			IMenuItem item = (IMenuItem) getChild(groupPosition,childPosition);
			View view = convertView;
			// Example: a recycled view tagged 1 (a header) offered for a permission button (type
			// 2) fails this check and is inflated anew.
			if (view == null || ((Integer)view.getTag()).intValue() != item.getType()){
				LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (item.getType() == TYPE_ITEM) {
					view = inflater.inflate(R.layout.menu_item, parent, false);
					// Items and buttons shown as children get twice the horizontal margin on the
					// left of their icon, so they sit indented under their group.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.findViewById(R.id.iconImageView).
							getLayoutParams();
					params.setMargins(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin)*2,
							getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), 0,
							getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin));
				}
				else if (item.getType() == TYPE_HEADER)
					view = inflater.inflate(R.layout.header_menu_item, parent, false);
				else if (item.getType() == TYPE_PBUTTON) {
					view = inflater.inflate(R.layout.pbutton_menu_item, parent, false);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.findViewById(R.id.iconImageView).
							getLayoutParams();
					params.setMargins(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin)*2,
							getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), 0,
							getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin));
				}
				// The tag records which layout this view holds, for the reuse check above on later
				// binds.
				view.setTag(Integer.valueOf(item.getType()));
			}
			AQuery parentView = new AQuery(view);
			if (item.getType() == TYPE_ITEM) {
				CustomMenuItem ci = (CustomMenuItem)item;
				parentView.id(R.id.titleTextView).text(ci.mText);
			}
			else if (item.getType() == TYPE_HEADER) {
                CustomMenuHeader ci = (CustomMenuHeader)item;
				parentView.id(R.id.titleTextView).text(ci.mText);
			}
			else if (item.getType() == TYPE_PBUTTON) {
				final CustomMenuPermissionButton ci = (CustomMenuPermissionButton)item;
				parentView.id(R.id.permissionButton).text(ci.mText);

                // The listener is set on every bind because a recycled button may have belonged to
                // another permission row. ci is final so that the listener captures the current
                // item.
                Button permButton = view.findViewById(R.id.permissionButton);
				if (permButton != null) {
					permButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View buttonView) {
                            if (ci.mCallback != null)
                                ci.mCallback.action();
                        }
                    });
                }
			}
			return view;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return mChildData.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mGroupData.get(groupPosition).get(ATTR_GROUP_NAME);
		}

		@Override
		public int getGroupCount() {
			return mGroupData.size();
		}

		public ArrayList<HashMap<String, IMenuItem> > getGroupData() {
            return mGroupData;
        }

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@SuppressLint("ResourceType")
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			IMenuItem item = (IMenuItem)getGroup(groupPosition);
			View view = convertView;
			// The same reuse-by-tag rule as getChildView, extended with the participant-info
			// layout, which only appears as a group.
			if (view == null || ((Integer)view.getTag()).intValue() != item.getType()) {
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The permissions group title uses the ordinary item layout, so it looks like a
				// normal menu row rather than a button.
				if (item.getType() == TYPE_ITEM)
					view = inflater.inflate(R.layout.menu_item, parent, false);
				else if (item.getType() == TYPE_HEADER)
					view = inflater.inflate(R.layout.header_menu_item, parent, false);
				else if (item.getType() == TYPE_PBUTTON)
					view = inflater.inflate(R.layout.menu_item, parent, false);
				else if (item.getType() == TYPE_PARTICIPANT_INFO)
					view = inflater.inflate(R.layout.participant_info_menu_item, parent, false);
				view.setTag(Integer.valueOf(item.getType()));
			}
			AQuery parentView = new AQuery(view);
			if (item.getType() == TYPE_ITEM) {
				CustomMenuItem ci = (CustomMenuItem)item;
				parentView.id(R.id.titleTextView).text(ci.mText);
			}
			else if (item.getType() == TYPE_HEADER) {
                CustomMenuHeader ci = (CustomMenuHeader)item;
				parentView.id(R.id.titleTextView).text(ci.mText);
			}
			else if (item.getType() == TYPE_PBUTTON) {
				CustomMenuPermissionButton ci = (CustomMenuPermissionButton)item;
				parentView.id(R.id.titleTextView).text(ci.mText);
			}
			else if (item.getType() == TYPE_PARTICIPANT_INFO) {
				CustomMenuOperatorInfo ci = (CustomMenuOperatorInfo)item;
				// The household line is shown with a numero sign prefix only when an id is
				// present; updateOperatorLoginInfo turns a missing id into "", so this check also
				// covers null.
				if ( ci.householdId != null && ci.householdId.length() > 0) {
					parentView.id(R.id.titleTextView).text("\u2116 " + ci.householdId);
					parentView.id(R.id.titleTextView).visible();
				}
				else
					parentView.id(R.id.titleTextView).gone();

				parentView.id(R.id.firstNameTextView).text(ci.firstName);
				parentView.id(R.id.middleNameTextView).text(ci.middleName);
			}
			return view;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Every child reports selectable, so child clicks reach onChildClick and permission
			// rows can render their buttons.
			return true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent launchIntent = this.getIntent();
		// A launch carrying the VPN workaround extra only needs the activity to start, so it
		// finishes before injection or any layout work.
		if (launchIntent.hasExtra(MobilePeopleMeter.INTENT_ACTION_START_VPN_WORKAROUND)) {
			finish();
			return;
		}

		if (Intent.ACTION_VIEW.equals(launchIntent.getAction())) {
			Uri launchUri = launchIntent.getData();
			if (launchUri != null) {
				String scheme = launchUri.getScheme();
				// Only csmeter-scheme view intents are kept for later; other URIs and actions are
				// ignored.
				if (scheme != null && scheme.contentEquals("csmeter")) { //csmeter://*
					mLaunchUri = launchUri;
				}
			}
		}

		// Injection must come before anything below or in the callbacks touches appConfig,
		// eventBus or presenter.
		MpmPanelApp.getAppComponent().addModules(
				new PresenterModule(MpmPanelApp.getAppComponent().getContext()),
				new ModuleFactories()).inject(this);
		setContentView(R.layout.view_main);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        // Opening or closing the drawer invalidates the options menu so that it is rebuilt for the
        // new drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, null, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				invalidateOptionsMenu();
			}
		};
		mDrawerLayout.addDrawerListener(mDrawerToggle);
        try {
            // An empty placeholder fragment gives the content frame a fragment that later replace
            // calls swap out; a commit after state is saved is logged and skipped.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content_frame, new Fragment(), Fragment.class.getSimpleName())
                    .commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
		mMenuListView = findViewById(R.id.left_drawer);
		mMenuListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Only CustomMenuItem groups are handled here. Returning false for headers and the
				// permissions title lets the list expand or collapse them.
				if (mMenuAdapter.getGroup(groupPosition) instanceof CustomMenuItem) {
					CustomMenuItem item = (CustomMenuItem) mMenuAdapter.getGroup(groupPosition);
					if (item.mIsSelectable) {
						// A selectable group takes the check mark itself; for example, clicking
						// Profile at group 1 checks its flat row.
						mPackedPosition = ExpandableListView.getPackedPositionForGroup(groupPosition);
						int flatPosition = parent.getFlatListPosition(mPackedPosition);
						mMenuListView.setItemChecked(flatPosition, true);
					} else  if (mMenuListView.isGroupExpanded(groupPosition)
							&& ExpandableListView.getPackedPositionGroup(mPackedPosition) == groupPosition) {
						mPackedPosition = ExpandableListView.getPackedPositionForGroup(0);
						int flatPosition = parent.getFlatListPosition(mPackedPosition);
						mMenuListView.setItemChecked(flatPosition, true);
					}
					// When a group has a callback, the click is consumed and the group does not
					// toggle. The help group has a null callback, so it returns false and expands
					// to show its children.
					if (item.mCallback != null) {
						item.mCallback.action();
						return true;
					}
				}
				return false;
			}
		});
        mMenuListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
				int flatPosition;
				// Expanding a group shifts the flat rows below it, so the checked row is
				// recomputed from the packed position.
				flatPosition = mMenuListView.getFlatListPosition(mPackedPosition);
                mMenuListView.setItemChecked(flatPosition, true);
            }
        });

        mMenuListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
				// Collapsing shifts the rows in the same way, so the check is re-applied from the
				// packed position.
				int flatPosition = mMenuListView.getFlatListPosition(mPackedPosition);
                mMenuListView.setItemChecked(flatPosition, true);
            }
        });

        mMenuListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Permission button children are not CustomMenuItem, so their row clicks return
				// false here; they act only through their Button.
				if (mMenuAdapter.getChild(groupPosition, childPosition) instanceof CustomMenuItem) {
					CustomMenuItem item = (CustomMenuItem) mMenuAdapter.getChild(groupPosition, childPosition);
					if (item.mIsSelectable) {
						mPackedPosition = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
						int flatPosition = parent.getFlatListPosition(mPackedPosition);
						mMenuListView.setItemChecked(flatPosition, true);
					}
					if (item.mCallback != null) {
						item.mCallback.action();
						return true;
					}
				}
				return false;
			}
		});

		// The two lists run in parallel: childData at index i holds the children of group i. This
		// is why every group added below is paired with a childData entry, even an empty one.
		ArrayList<HashMap<String, IMenuItem> > groupData = new ArrayList<HashMap<String, IMenuItem> >();
		ArrayList<ArrayList<HashMap<String, IMenuItem> > > childData = new ArrayList<ArrayList<HashMap<String, IMenuItem> > >();
		HashMap<String, IMenuItem> m;

		// header
		m = new HashMap<String, IMenuItem>();
		// The header is group 0; updateOperatorLoginInfo later swaps it, found by
		// drawer_header_name, for the operator info row.
		m.put(ATTR_GROUP_NAME, new CustomMenuHeader(R.string.drawer_header_name) );
		groupData.add(m);
		ArrayList<HashMap<String, IMenuItem> > headerChildData = new ArrayList<HashMap<String, IMenuItem> >();
		childData.add(headerChildData);

		// 1st level menus (with views depending to selection)
		LinkedHashMap<String, Integer[]> map = new LinkedHashMap<String, Integer[]>();

		// profile
		m = new HashMap<String, IMenuItem>();
		// Profile is selectable and fills the content frame with a ProfileFragment, the same
		// fragment launchDefaultScreen shows.
		m.put(ATTR_GROUP_NAME, new CustomMenuItem(R.string.profile, true, new MenuCallback() {
			@Override
			public void action() {
				try {
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.main_content_frame, new ProfileFragment(), ProfileFragment.class.getSimpleName())
							.commit();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				mDrawerLayout.closeDrawers();
			}
		}));
		groupData.add(m);
		childData.add(new ArrayList<HashMap<String, IMenuItem>>());

		// Monthly stats
		try {
			// Each entry maps a fragment class name to {string id looked up by resource name,
			// container id}. The LinkedHashMap keeps insertion order, so Monthly stats comes
			// before Messages in the menu.
			map.put("com.galvadex.mpmpanel.ui.MonthlyStatsFragment", new Integer[] {
					getResources().getIdentifier("statistics", "string", getPackageName()),
                    R.id.main_content_frame });
		} catch (Exception e) {
		}

		// AccessActivity
		m = new HashMap<String, IMenuItem>();
		// Access opens a separate activity and is not selectable, so the check mark stays on the
		// current content row.
		m.put(ATTR_GROUP_NAME, new CustomMenuItem(R.string.access, false, new MenuCallback() {
			@Override
			public void action() {
				Intent menuItemIntent = new Intent(MainActivity.this, AccessActivity.class);
				startActivity(menuItemIntent);
				mDrawerLayout.closeDrawers();
			}
		}));
		groupData.add(m);
		childData.add(new ArrayList<HashMap<String, IMenuItem>>());

		// Messages
		try {
			map.put("com.galvadex.mpmdagger.ui.MessagesFragment", new Integer[] {
				getResources().getIdentifier("messages", "string", getPackageName()),
                R.id.main_content_frame });
		} catch (Exception e) {
			e.printStackTrace();
		}

		// other menu items
		for (final Map.Entry<String, Integer[]> entry : map.entrySet()) {
			m = new HashMap<String, IMenuItem>();
			m.put(ATTR_GROUP_NAME,
					new CustomMenuItem(entry.getValue()[0], true, new MenuCallback() {
						@Override
						public void action() {
							try {
								// Failures to load, instantiate or commit the fragment are logged,
								// and the drawer still closes.
								Class<?> fragmentClass = Class.forName(entry.getKey());
								getSupportFragmentManager().beginTransaction()
										.replace(entry.getValue()[1], (Fragment)fragmentClass.newInstance(), fragmentClass.getSimpleName())
										.commit();
							} catch (ClassNotFoundException | IllegalAccessException | InstantiationException | IllegalStateException e) {
								e.printStackTrace();
							}
							mDrawerLayout.closeDrawers();
						}
					}));
			groupData.add(m);
			childData.add(new ArrayList<HashMap<String, IMenuItem>>());
		}

		// help
        m = new HashMap<String, IMenuItem>();
        // Help has no callback, so a click toggles its children (About and FAQ) instead of acting.
        m.put(ATTR_GROUP_NAME, new CustomMenuItem(R.string.help, false, null));
        groupData.add(m);
        ArrayList<HashMap<String, IMenuItem> > helpGroupChildData = new ArrayList<HashMap<String, IMenuItem> >();

		// help (child)
        HashMap<String, IMenuItem> m1 = new HashMap<String, IMenuItem>();
        m1.put(ATTR_CHILD_NAME, new CustomMenuItem(R.string.info_about, false, new MenuCallback() {
            @Override
            public void action() {
                // Both help children ask the presenter to open a titled page from a configured
                // URL, which ends in showWebPage.
                if (presenter != null)
                    presenter.showPage(R.string.info_about, appConfig.getInfoUrl());
            }
        }));
        helpGroupChildData.add(m1);
		HashMap<String, IMenuItem> m2 = new HashMap<String, IMenuItem>();
		m2.put(ATTR_CHILD_NAME, new CustomMenuItem(R.string.info_faq, false, new MenuCallback() {
			@Override
			public void action() {
				if (presenter != null)
					presenter.showPage(R.string.info_faq, appConfig.getFaqUrl());
			}
		}));
		helpGroupChildData.add(m2);

        childData.add(helpGroupChildData);

		// unregister button
		m = new HashMap<String, IMenuItem>();
		// Unregistering runs only from the confirmation dialog's positive button; cancel just
		// dismisses the dialog.
		m.put(ATTR_GROUP_NAME, new CustomMenuItem(R.string.unregister, false, new MenuCallback() {
			@Override
			public void action() {
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setMessage(R.string.unregister_warning)
						.setPositiveButton(R.string.ok, (di, i) -> {
							doUnregister();
						})
						.setCancelable(true)
						.setNegativeButton(R.string.cancel, (di, i) -> {
							di.cancel();
						});
				builder.show();
				mDrawerLayout.closeDrawers();
			}
		}));
        groupData.add(m);
        childData.add(new ArrayList<HashMap<String, IMenuItem>>());

		// agreement
		m = new HashMap<String, IMenuItem>();
		m.put(ATTR_GROUP_NAME, new CustomMenuItem(R.string.agreement, false, new MenuCallback() {
			@Override
			public void action() {
				if (presenter != null)
					presenter.showPage(R.string.agreement, appConfig.getAgreementUrl());
			}
		}));
        groupData.add(m);
        childData.add(new ArrayList<HashMap<String, IMenuItem>>());

		// about
        m = new HashMap<String, IMenuItem>();
        m.put(ATTR_GROUP_NAME,  new CustomMenuItem(R.string.about, true, new MenuCallback() {
            @Override
            public void action() {
                try {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_content_frame, new AboutFragment(), AboutFragment.class.getSimpleName())
                            .commit();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mDrawerLayout.closeDrawers();
            }
        }));
        groupData.add(m);
        childData.add(new ArrayList<HashMap<String, IMenuItem>>());

		// contacts
		m = new HashMap<String, IMenuItem>();
		// Contacts and bonuses delegate to the package's callback classes, which reach the drawer
		// and presenter through this activity.
		m.put(ATTR_GROUP_NAME, new CustomMenuItem(R.string.contacts, true, new InfoFragmentCallback(this)));
		groupData.add(m);
		childData.add(new ArrayList<HashMap<String, IMenuItem>>());

		// bonuses
		m = new HashMap<String, IMenuItem>();
		m.put(ATTR_GROUP_NAME, new CustomMenuItem(R.string.info_bonuses, false, new BonusInfoCallback(this)));
		groupData.add(m);
		childData.add(new ArrayList<HashMap<String, IMenuItem>>());

        // Removes the expand arrow from all group rows.
        mMenuListView.setGroupIndicator(null);
		// Set the adapter
		mMenuAdapter = new MenuAdapter(this,
				groupData,
				R.layout.header_menu_item,
				new String[] {
						ATTR_GROUP_NAME, },
				new int[] { R.id.titleTextView, },
				childData,
				R.layout.menu_item,
				new String[] {
						ATTR_CHILD_NAME, },
				new int[] { R.id.titleTextView, });
				
		// No group is expanded yet at this point, so flat row 1 is group 1, Profile: the header at
		// row 0 has no children.
		mMenuListView.setAdapter(mMenuAdapter);
        long flatPosition = mMenuListView.getExpandableListPosition(1);

        // A restored position wins over the Profile default when the activity is recreated.
        mPackedPosition = savedInstanceState == null ? flatPosition : savedInstanceState.getLong(SAVED_STATE_KEY_MENU_POSITION, flatPosition);
		int adapterPosition = mMenuListView.getFlatListPosition(mPackedPosition);
        mMenuListView.setItemChecked(adapterPosition, true);
	}
	
	private boolean	isGooglePlayServicesAvailable(Context context) {
		GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
		// True only when the availability check returns 0, the success code.
		return (availability.isGooglePlayServicesAvailable(context) == 0);
	}

	@Override
	public void remoteUnregister() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
				.setMessage(R.string.unregister_remote)
				.setPositiveButton(android.R.string.ok, (di, i) -> {
					doUnregister();
				})
				.setTitle(R.string.app_name)
				.setCancelable(false);
		builder.show();
	}

	@SuppressLint("CheckResult")
	private void doUnregister() {
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotificationManager.cancel(0);

		TopicSubscriber topicSubscriber = new TopicSubscriber();
		topicSubscriber.unsubscribeTopics(appConfig);

		presenter.requestRegistration();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occured.
		mDrawerToggle.syncState();
	}

	private void updatePermissionButtons() {
		ArrayList<HashMap<String, IMenuItem> > groupData = mMenuAdapter.getGroupData();
		ArrayList<ArrayList<HashMap<String, IMenuItem> > > childData = mMenuAdapter.getChildData();
		// The nested checks amount to an OR of the five presenter flags. For example, with only
		// the browser plugin flag set, hasButtons is still true.
		boolean hasButtons = true;
		if (!presenter.isAppUsageButtonShown()) {
			if (!presenter.isVpnButtonShown()) {
				if (!presenter.isLocationButtonShown()) {
					if (!presenter.isAccessibilityButtonShown()) {
						hasButtons = presenter.isBrowserPluginButtonShown();
					}
				}
			}
		}

		// Removes the old permissions group and its children at the same index, keeping the two
		// lists paired; break stops after the first match.
		for (int i = 0; i < groupData.size(); i++)
			if (groupData.get(i).get(ATTR_GROUP_NAME).getStringId() == R.string.permissions) {
				groupData.remove(i);
				childData.remove(i);
				break;
			}

		// The group goes last and opened, so the rows above keep their positions.
		if (hasButtons) {
			ArrayList<HashMap<String, IMenuItem> > buttons = new ArrayList<HashMap<String, IMenuItem> >();
			// Rows are added in a fixed order (VPN, usage, location, accessibility, browser
			// plugin), each only when its presenter flag is set. The VPN consent intent is taken
			// from VpnService.prepare when the row is built.
			if (presenter.isVpnButtonShown())
				addPermissionButton(buttons, R.string.permission_button_vpn, new RequestVpnCallback(this, VpnService.prepare(this)));
			if (presenter.isAppUsageButtonShown())
				addPermissionButton(buttons, R.string.permission_button_app_usage, new UsageAccessSettingsCallback(this));
			if (presenter.isLocationButtonShown())
				addPermissionButton(buttons, R.string.permission_button_location, new LocationSettingsCallback(this));
			if (presenter.isAccessibilityButtonShown())
				addPermissionButton(buttons, R.string.permission_button_accessibility, new AccessibilitySettingsCallback(this));
			if (presenter.isBrowserPluginButtonShown())
				addPermissionButton(buttons, R.string.permission_button_browser_plugin, new BrowserPluginCallback(this));
			HashMap<String, IMenuItem> m = new HashMap<String, IMenuItem>();
			// The group title has a null callback, so clicking it only expands or collapses the
			// buttons.
			m.put(ATTR_GROUP_NAME, new CustomMenuPermissionButton(R.string.permissions, null));
			groupData.add(m);
			childData.add(buttons);
		}

		// The adapter is notified first so that the list knows about the new last group before it
		// is expanded.
		mMenuAdapter.notifyDataSetChanged();
		if (hasButtons)
			mMenuListView.expandGroup(groupData.size() - 1);
	}

	/**
	 * Wraps a permission button in a child map under ATTR_CHILD_NAME, matching what getChild
	 * reads.
	 */
	private void addPermissionButton(ArrayList<HashMap<String, IMenuItem> > buttons, int stringId, MenuCallback callback) {
		HashMap<String, IMenuItem> m = new HashMap<String, IMenuItem>();
		m.put(ATTR_CHILD_NAME, new CustomMenuPermissionButton(stringId, callback));
		buttons.add(m);
	}

	@Override
	public void onResume() {
		super.onResume();
		mIsResumed = true;
		// Replays a launch that the presenter asked for while the activity was paused.
		if (mDelayedLaunch)
			launchDefaultScreen();
	}

	@Override
	protected void onPause() {
		// Cleared before super so that a launchDefaultScreen call during pausing is deferred.
		mIsResumed = false;
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the packed position rather than a flat one, because the flat one depends on which
		// groups are expanded.
		outState.putLong(SAVED_STATE_KEY_MENU_POSITION, mPackedPosition);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle handles the home button first; a home click it does not handle is
		// still consumed.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		if (item.getItemId()==android.R.id.home)
			return true;
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// These four request codes are passed to the superclass; every other code is handled here.
		if ((requestCode == 65659) ||
				(requestCode == 65660) ||
					(requestCode == 65661) ||
						(requestCode == 65662)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == ACTIVITY_RESULT_ENABLE_VPN_REQ_CODE) {
			if (presenter != null) {
				// Granting VPN consent goes to the presenter; a refusal only refreshes the
				// buttons.
				if (resultCode == RESULT_OK)
					presenter.onVpnPermissionGranted();
				else
					presenter.refreshButtons();
			}
		} else if ((requestCode == ACTIVITY_RESULT_ENABLE_APP_USAGE_STATS) ||
						(requestCode == ACTIVITY_RESULT_ENABLE_LOC_TRACK_REQ_CODE) ||
							(requestCode == ACTIVITY_RESULT_ENABLE_ACC_SERVICE_REQ_CODE)) {
			// Coming back from usage access, location or accessibility settings resets the
			// presenter and refreshes the permission rows.
			presenter.updateButtonFlags();
			// The presenter flags were just updated, so the rebuilt group reflects any permission
			// gained in settings.
			updatePermissionButtons();
		}
	}

	@Override
	public void showWebPage(int titleId, String encodedUrl, HashMap<String, String> urlParams) {
		// The request is posted as a sticky event before HtmlScreenActivity starts, so it can read
		// the title, URL and parameters once it subscribes.
		eventBus.postSticky(new BusEvents.HtmlContentRequestEvent(getString(titleId), encodedUrl, urlParams));
		
		Intent menuItemIntent = new Intent(getApplicationContext(),
				HtmlScreenActivity.class);
		startActivity(menuItemIntent);
		mDrawerLayout.closeDrawers();
	}

	@Override
	public void updateOperatorLoginInfo(String firstName, String middleName, String householdId) {
		ArrayList<HashMap<String, IMenuItem> > groupData = mMenuAdapter.getGroupData();
		HashMap<String, IMenuItem> changes = new HashMap<String, IMenuItem>();
		IMenuItem participantItem;
		// Operator info is shown only when both names are non-empty; otherwise the plain header
		// row is restored.
		if (firstName != null && firstName.length() > 0 && middleName != null && middleName.length() > 0) {
			if (householdId == null || householdId.length() <= 0)
				householdId = "";
			participantItem = new CustomMenuOperatorInfo(R.string.drawer_header_name, firstName, middleName, householdId);
		}
		else {
			participantItem = new CustomMenuHeader(R.string.drawer_header_name);
		}

		for (int i = 0; i < groupData.size(); i++) {
			// Both kinds of replacement carry drawer_header_name as their string id, so later
			// calls find the same row again.
			if (groupData.get(i).get(ATTR_GROUP_NAME).getStringId() == R.string.drawer_header_name) {
				changes.put(ATTR_GROUP_NAME, participantItem);
				groupData.set(i, changes);
				break;
			}
		}
		mMenuAdapter.notifyDataSetChanged();
	}

	@Override
	public void launchLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		// The pending deep link is handed to LoginActivity once and then cleared, and this
		// activity finishes so it is not left behind the login screen.
		if (mLaunchUri != null) {
			intent.putExtra(LAUNCH_URI, 1);
			intent.setData(mLaunchUri);
			mLaunchUri = null;
		}

		startActivity(intent);
		finish();
	}

	@Override
	public void launchDefaultScreen() {
		// Drops any pending deep link. When not resumed, the rest of the launch is deferred to
		// onResume through mDelayedLaunch.
		mLaunchUri = null;
		if (mIsResumed) {
			// First-time setup runs while the permissions flag is unset: DBFlow is initialised and
			// topics are subscribed before the flag is set, so this block is skipped afterwards.
			if (!AppState.isPermissionsGranted()) {
				FlowManager.init(new FlowConfig.Builder(this).build());
				new TopicSubscriber().subscribeTopics(appConfig);
				AppState.setPermissionsGranted((true));
			}

			try {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.main_content_frame, new ProfileFragment(), ProfileFragment.class.getSimpleName())
						.commit();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

			// The permission group is rebuilt on each launch, after the profile fragment is
			// requested.
			updatePermissionButtons();
			// Any failure while starting the update check is ignored, so the default screen
			// still opens.
			try {
				AppUpdater appUpdater = new AppUpdater(this);
				appUpdater.setUpdateFrom(UpdateFrom.JSON);
				appUpdater.setUpdateJSON(appConfig.getUpdateJsonUrl());
				// AppUpdater reads update info from the configured JSON URL and shows its dialog
				// only every third time, without a do-not-show-again button.
				appUpdater
						.setDisplay(Display.DIALOG)
						.showEvery(3)
						.setButtonDoNotShowAgain(null)
						.start();
			}
			catch (Exception ex) { }

			//read install referrer
			mReferrerClient = InstallReferrerClient.newBuilder(this).build();
			// A new client is built on each launch; the listener reads mReferrerClient when it is
			// called, so it uses the latest one.
			mReferrerClient.startConnection(mInstallReferrerStateListener);

			mDelayedLaunch = false;
		} else
			mDelayedLaunch = true;
	}

	private final InstallReferrerStateListener mInstallReferrerStateListener = new InstallReferrerStateListener() {
		@Override
		public void onInstallReferrerSetupFinished(int responseCode) {
			// Only an OK response reads the referrer details and hands them to the presenter; read
			// errors are ignored.
			switch (responseCode) {
				case InstallReferrerClient.InstallReferrerResponse.OK:
					try {
						ReferrerDetails response = mReferrerClient.getInstallReferrer();
						response.getInstallReferrer();
						response.getReferrerClickTimestampSeconds();
						response.getInstallBeginTimestampSeconds();
						response.getInstallVersion();
						if (presenter != null)
							presenter.saveInstallReferrer(response.getInstallReferrer(), response.getInstallVersion(), response.getReferrerClickTimestampSeconds(), response.getInstallBeginTimestampSeconds(), response.getReferrerClickTimestampServerSeconds(), response.getInstallBeginTimestampServerSeconds());
					} catch (RemoteException | IllegalStateException | NullPointerException e) {}
					break;
			}
			// The connection ends after any setup result, OK or not.
			mReferrerClient.endConnection();
		}

		@Override
		public void onInstallReferrerServiceDisconnected() {
			// On disconnect, the same listener is reconnected, so setup runs again.
			mReferrerClient.startConnection(mInstallReferrerStateListener);
		}
	};
	private InstallReferrerClient mReferrerClient;


	@Override
	public void showLoading() {
		// While loading, the whole drawer layout is hidden and only the progress bar shows.
		setTitle(R.string.please_wait);
        root.id(R.id.drawer_layout).gone();
		root.id(R.id.progressBar).visible();
	}

	@Override
	public void hideLoading() {
        root.id(R.id.drawer_layout).visible();
		root.id(R.id.progressBar).gone();
	}

	public void showErrorRetry() {
	}

	@Override
	public void exitOnError() {
		// On API 23 and later, this opens PermissionActivity as a new task brought to the front;
		// on every version this activity then finishes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Intent intent = new Intent(MainActivity.this, PermissionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void refreshPermissionButtons() {
		// Presenter entry point for rebuilding the permission group from the current flags.
		updatePermissionButtons();
	}
}
