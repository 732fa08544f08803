package com.lorlano;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lorlano.adapter.DrawerAdapter;
import com.lorlano.fragment.NewsFragment;
import com.lorlano.model.DrawerItem;
import com.lorlano.util.DialogSocialUtils;
import com.lorlano.util.DialogUniversalInfoUtils;
import com.lorlano.view.PagerSlidingTabStrip;
import com.lorlano.view.ProgressWheel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Main Activity for the application which has the tabs
 */
public class MainActivity extends ActionBarActivity
{
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private ListView mDrawerList;

	private List<DrawerItem> mDrawerItems;

	private Handler mHandler;

	private boolean mShouldFinish = false;


	//for the tabs
	private Toolbar toolbar;
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	private MyPagerAdapter adapterP;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		AlarmHelper.setAlarm(this);

    //get the imageloader
    ImageLoader imageLoader = ImageLoader.getInstance();
    //initialize it if it is not initilized already
    if(!imageLoader.isInited())
    {
    	imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }
    
		// Toolbar
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    
    mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close)
		{
			@Override
			public void onDrawerClosed(View view)
			{
				supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView)
			{
				supportInvalidateOptionsMenu();

			}
		};

		mDrawerToggle.setDrawerIndicatorEnabled(true);
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		mDrawerList = (ListView) findViewById(R.id.list_view);

		View headerView = prepareHeaderView(R.layout.header_navigation_drawer);

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		//the items for drawer
		mDrawerItems = new ArrayList<DrawerItem>();

		prepareNavigationDrawerItems();

		BaseAdapter adapter = new DrawerAdapter(this, mDrawerItems, true);

		mDrawerList.addHeaderView(headerView);
		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		mHandler = new Handler();

		if (savedInstanceState == null) {
			mDrawerList.setItemChecked(1, true);
			mShouldFinish = false;
		}

		//for the tabs
    tabs = (PagerSlidingTabStrip) findViewById(R.id.activity_tab_universal_tabs);
    pager = (ViewPager) findViewById(R.id.activity_tab_universal_pager);

    adapterP = new MyPagerAdapter(getSupportFragmentManager());

    pager.setAdapter(adapterP);

    tabs.setViewPager(pager);

    int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    pager.setPageMargin(pageMargin);

    pager.setCurrentItem(0);
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		//find the last local update date
		DBAdapter db = new DBAdapter(this);
		db.open();
		long lastLocalUpdateDate = db.getLastLocalUpdateDate();
		db.close();

		long currentTime = System.currentTimeMillis()/1000;

		if(currentTime > lastLocalUpdateDate+600)
		{
		  Update();
		}
	}

	/**
	 * This calls the perform update function to update the application database with the contents of the xml
	 */
	public void Update()
	{
		//perform the update for the app
		PerformUpdate task = new PerformUpdate(this);
		task.execute();
	}

	/**
	 * Async task to perform the update
	 */
	private class PerformUpdate extends AsyncTask<Void, Void, Boolean>
	{
		Context context;
		LinearLayout progress_layout;

		private PerformUpdate(Context context)
		{
			this.context = context;
		}

		@Override
		protected void onPreExecute()
		{
			progress_layout = (LinearLayout) findViewById(R.id.progress_layout);
			ProgressWheel progress = (ProgressWheel) findViewById(R.id.progress_bar);

			//show the layout and start spinning the small progress bar
			progress_layout.setVisibility(View.VISIBLE);
			progress.spin();
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			Boolean update_reload = false;
			Boolean update_interactive = false;

			Boolean update = false;

			//get the last server update dates
			long lastServerUpdateRevision = 0;
			long lastServerUpdatePriceDate = 0;

			DBAdapter db = new DBAdapter(context);
			db.open();

			lastServerUpdateRevision = db.getLastServerUpdateDate();
			lastServerUpdatePriceDate = db.getLastServerUpdatePriceDate();

			db.close();

			//if the date is 0 the db is empty
			//so we load the bundled update first
			//we need to update the content if this is a new installation of the app
			if(lastServerUpdateRevision == 0)
			{
				//now parse the bundled update
				readStream((int) lastServerUpdateRevision, (int) lastServerUpdatePriceDate, true);
				update_reload = true;

				db.open();
				lastServerUpdateRevision = db.getLastServerUpdateDate();
				db.close();
			}

			//get the data from the site
			update_interactive = readStream((int) lastServerUpdateRevision, (int) lastServerUpdatePriceDate, false);

			//if neither happened return false
			update = update_reload || update_interactive;

			return update;
		}

		/**
		 * Read the update xml and store it
		 * @param lastServerUpdateRevision
		 *             last server update date
		 * @param lastServerUpdatePriceDate
		 *             last server price update date
		 * @param reload
		 *             true to read the bundled update instead of the web service
		 */
		private boolean readStream(int lastServerUpdateRevision, int lastServerUpdatePriceDate, boolean reload)
		{
			boolean update_result = false;

			//stream to hold the data
			InputStream openInputStream = null;

			try
			{
				if(reload)
				{
					//get the bundled xml stream if we need a full reload
					openInputStream = getResources().openRawResource(R.raw.update);
				}
				else
				{
					//we use our new own interactive xml method
					SharedPreferences userDetails = getSharedPreferences("com.lorlano_preferences", Context.MODE_PRIVATE);
					String loginEmail = userDetails.getString("loginEmail", "null");
					String loginPassword = userDetails.getString("loginPassword", "null");

					//get the update xml from the web service
					String xml = WebService.getUpdate(loginEmail, loginPassword, lastServerUpdateRevision, lastServerUpdatePriceDate);

					//to convert the webstring to the inputstream
					openInputStream = new ByteArrayInputStream(xml.getBytes( "UTF-8" ));
				}

				//get a factory object
				XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
				//get parser instance using the factory object
				XmlPullParser myparser = xmlFactoryObject.newPullParser();
				myparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
				//set input to the input stream that we have received
				myparser.setInput(openInputStream, null);

				//parse the xml and store it
				update_result = XMLParser.UpdateParseXMLAndStoreIt(myparser, context);

				//close the open inputstream
				openInputStream.close();
			}
			catch(Exception e)
			{
			}

			return update_result;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			//hide the progress layout
			progress_layout.setVisibility(View.GONE);

			pager = (ViewPager) findViewById(R.id.activity_tab_universal_pager);
			pager.setAdapter(adapterP);
		}
	}

	private View prepareHeaderView(int layoutRes)
	{
		View headerView = getLayoutInflater().inflate(layoutRes, mDrawerList, false);

		return headerView;
	}

	@Override
	public void onBackPressed()
	{
		if (!mShouldFinish && !mDrawerLayout.isDrawerOpen(mDrawerList))
		{
			Toast.makeText(getApplicationContext(), R.string.confirm_exit, Toast.LENGTH_SHORT).show();
			mShouldFinish = true;
			mDrawerLayout.openDrawer(mDrawerList);
		}
		else if (!mShouldFinish && mDrawerLayout.isDrawerOpen(mDrawerList))
		{
			mDrawerLayout.closeDrawer(mDrawerList);
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Sets the navigation drawer entries again
	 */
	public void redoNavigationDrawerItems()
	{
		mDrawerItems.clear();
		prepareNavigationDrawerItems();
		mDrawerList.invalidateViews();
	}

	/**
	 * This gets all the current preference for the drawer and recreates them
	 */
	private void prepareNavigationDrawerItems()
	{
		mDrawerItems.add(new DrawerItem(R.string.drawer_icon_home, R.string.drawer_title_home, 10));
		mDrawerItems.add(new DrawerItem(R.string.drawer_icon_encyclopedia, R.string.drawer_title_encyclopedia, 11));
		mDrawerItems.add(new DrawerItem(R.string.drawer_icon_catalogue, R.string.drawer_title_catalogue, 12));

		mDrawerItems.add(new DrawerItem(R.string.drawer_icon_ourteam, R.string.drawer_title_ourteam, 15));
		mDrawerItems.add(new DrawerItem(R.string.drawer_icon_contact, R.string.drawer_title_contact, 18));
		mDrawerItems.add(new DrawerItem(R.string.drawer_icon_tools, R.string.drawer_title_tools, 19));

		SharedPreferences userDetails = getSharedPreferences("com.lorlano_preferences", Context.MODE_PRIVATE);
		String loginEmail = userDetails.getString("loginEmail", "null");

		if(loginEmail.equalsIgnoreCase("null"))
		{
			mDrawerItems.add(new DrawerItem(R.string.drawer_icon_login, R.string.drawer_title_login, 20));
		}
		else
		{
			mDrawerItems.add(new DrawerItem(R.string.drawer_icon_logout, R.string.drawer_title_logout, 20));
		}

		mDrawerItems.add(new DrawerItem(R.string.drawer_icon_facebook, R.string.drawer_title_facebook, 21));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, menu);
			return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	private class DrawerItemClickListener implements AdapterView.OnItemClickListener
	{
		@SuppressWarnings("deprecation")
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
		{
			switch (position)
			{
				case 1:
					mDrawerLayout.closeDrawer(mDrawerList);
				break;
				case 2:
					Intent intent = new Intent(view.getContext(), EncyclopediaActivity.class);
					startActivity(intent);
				break;
				case 3:
					Intent intent1 = new Intent(view.getContext(), CatalogueActivity.class);
					startActivity(intent1);
				break;
				case 4:
					Intent intent2 = new Intent(view.getContext(), ContactsActivity.class);
					startActivity(intent2);
				break;
				case 5:
					Intent intent3 = new Intent(view.getContext(), ContactFormActivity.class);
					startActivity(intent3);
				break;
				case 6:
					Intent intent4 = new Intent(view.getContext(), ToolsActivity.class);
					startActivity(intent4);
				break;
				case 7:
					mDrawerList.setItemChecked(1, true);
					mDrawerLayout.closeDrawer(mDrawerList);

					SharedPreferences userDetails = getSharedPreferences("com.lorlano_preferences", Context.MODE_PRIVATE);
					String loginEmail = userDetails.getString("loginEmail", "null");

					if(loginEmail.equalsIgnoreCase("null"))
					{
						DialogSocialUtils dialog_social = new DialogSocialUtils(MainActivity.this);
						dialog_social.showPremiumDialog();
					}
					else
					{
						DBAdapter db = new DBAdapter(MainActivity.this);
						db.open();
						db.clearPrices();
						db.close();

						//logout of the application by removing shared preference
						SharedPreferences settings = getSharedPreferences("com.lorlano_preferences", Context.MODE_PRIVATE);

						//preferences for editior
						SharedPreferences.Editor settingsEditor = settings.edit();

						//clear the settings
						settingsEditor.clear();
						settingsEditor.commit(); //this should happen synchronously

						DialogUniversalInfoUtils dialog_info = new DialogUniversalInfoUtils(MainActivity.this);

						String title = getResources().getString(R.string.logoutoktile);
						String content = getResources().getString(R.string.logoutoktext);

						dialog_info.showDialog(title, content);

						//redo the navigation drawer items
						redoNavigationDrawerItems();
					}
				break;
				case 8:
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
					startActivity(browserIntent);
				break;
				default:
					mDrawerList.setItemChecked(1, true);
					mDrawerLayout.closeDrawer(mDrawerList);

					Update();
				break;
			}
		}
	}

	@Override
	public void setTitle(int titleId)
	{
		setTitle(getString(titleId));
	}

	@Override
	public void setTitle(CharSequence title)
	{
		getSupportActionBar().setTitle(title);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	public class MyPagerAdapter extends FragmentPagerAdapter
	{
		private final ArrayList<String> tabNames = new ArrayList<String>()
		{
			{
				add(getResources().getString(R.string.tab_dashboard));
				add(getResources().getString(R.string.tab_news));
				add(getResources().getString(R.string.tab_promotions));
			}
		};

		public MyPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return tabNames.get(position);
		}

		@Override
		public int getCount()
		{
		  return tabNames.size();
		}

		@Override
		public Fragment getItem(int position)
		{
			//news type
			String newsType = "all";

			switch(position)
			{
				case 1:
					newsType = "news";
				break;
				case 2:
					newsType = "promo";
				break;
			}

			//return the news fragment with the content for the news type in it
			NewsFragment fragment = new NewsFragment();
			Bundle args = new Bundle();
			args.putString("newsType", newsType);
			fragment.setArguments(args);

			return fragment;
		}
	}
}
