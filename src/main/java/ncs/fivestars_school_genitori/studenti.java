/*
 * Lets a parent pick one of their enrolled pupils on an Android screen, then view attendance,
 * report an absence or a plain-diet day, or top up credit by card. The Activity lifecycle code
 * forwards Android callbacks into the B4A runtime: processBA raises named events such as
 * activity_create, activity_keypress and globals, and these reach the static underscore-prefixed
 * subs further down. On create, the pupil list is requested by an HTTP job. Every job reply lands
 * in _jobdone, which switches on the job name, caches rows in local SQLite tables and updates the
 * views. Choosing a pupil in the spinner fills the static selection strings that the absence,
 * attendance and payment requests later send. The card payment is a two-step chain: _jobdone
 * starts the charge when the token reply arrives.
 */
package ncs.fivestars_school_genitori;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;

/**
 * One instance exists per on-screen activity, but most state is static, so the static event subs
 * reach the current views through mostCurrent.
 */
public class studenti extends Activity implements B4AActivity{
	/**
	 * Points at the instance in front. onCreate and onResume set it, and onPause clears it unless
	 * dontPause is set. afterFirstLayout and ResumeMessage compare against it to ignore instances
	 * that have been replaced.
	 */
	public static studenti mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a measured layout. Each onCreate resets it, so
	 * every new instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create raised in this process. Later recreations pass
	 * false to _activity_create.
	 */
	static boolean isFirst = true;
	BALayout layout;
	/**
	 * Process-wide runtime, created on the first onCreate and kept across activity recreation. All
	 * event dispatch and hooks go through it.
	 */
	public static BA processBA;
    /**
     * Per-instance runtime created in afterFirstLayout. It stays null until then, and onResume
     * uses that null to tell first creation apart from a real resume.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Created lazily by addMenuItem. It stays null when no items were added, which makes
     * onCreateOptionsMenu return false.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that was paused without finishing. The next onCreate finishes
     * it so that two copies never stay alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps processBA marked as running and
     * mostCurrent set.
     */
    public static boolean dontPause;

    /**
     * These selection and session strings are static, so they survive activity recreation.
     * _globals fills the session fields from main, and _spstudenti_itemclick and _jobdone fill the
     * selection fields.
     */
    public static String _classesel = "";
    public static String _codannsc = "";
    public static String _codicesel = "";
    public static String _codscuolsel = "";
    public static String _codstude = "";
    public static String _dbname = "";
    public static String _desdietasel = "";
    public static String _nominativosel = "";
    public static String _ok_procedi = "";
    public static String _pwduweb = "";
    public static String _sezionesel = "";
    public static String _stringa_sql = "";
    public static String _stripetoken = "";
    public static String _userweb = "";

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must be set before anything else, because WaitForLayout and afterFirstLayout act only on
        // mostCurrent.
        mostCurrent = this;
        // Only the first creation in the process builds processBA, loads the sub table and records
        // the screen density. Later creations reuse all of it.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "ncs.fivestars_school_genitori", "ncs.fivestars_school_genitori.studenti");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (studenti).");
				p.finish();
			}
		}
        // Events stay paused until afterFirstLayout has built activityBA and raised create and
        // resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features must be requested before setContentView, which comes a few lines below.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		// Drops the link to any old instance's BA until afterFirstLayout installs this instance's
		// own.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that the WaitForLayout poll started below does not return early because of an
		// earlier instance.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When the starter helper returns true, the layout poll begins after 5 ms.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout poll was waiting. In that
        // case nothing is built.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "ncs.fivestars_school_genitori", "ncs.fivestars_school_genitori.studenti");
        // Only a weak reference is stored process-wide, so the shared runtime does not keep this
        // activity alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Shell mode raises extra SHELL and CREATE events and rebinds the activity wrapper before
        // the normal create path runs.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "ncs.fivestars_school_genitori.studenti", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // The order matters: main's process globals first, then this activity's globals (which
        // copy credentials and the SQL object from main), then activity_create, which loads the
        // layout and starts the pupil download.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (studenti) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create runs user code that can replace mostCurrent. Resume is raised only if
		// this instance is still the current one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (studenti) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				// Called by reflection so that menu items added during create are shown in the
				// action bar.
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
    }
	/**
	 * Items are only collected here. They become real menu entries when onCreateOptionsMenu runs.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled only when the program defines an
            // activity_actionbarhomeclick sub. Reflection keeps older platforms from failing.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		// A hook that returns true takes over menu creation completely.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem mi : menuItems) {
			android.view.MenuItem menuItem = menu.add(mi.title);
			if (mi.drawable != null)
				menuItem.setIcon(mi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (mi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// Each item raises "<eventname>_click", using the lower-cased name taken from the menu
			// item.
			menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(mi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home button is routed to activity_actionbarhomeclick. onCreateOptionsMenu only enables
    // that button when the sub exists.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when a handler sub exists, so activities without one pay
       // nothing.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Turns a menu click into an event raised from the UI thread, with the item's title as the
	 * sender.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Passed to each httpjob _initialize as the owner of the job, so job completions come back to
     * this class's _jobdone.
     */
    public static Class<?> getObject() {
		return studenti.class;
	}
	/**
	 * Each caches its subExists lookup; null means not looked up yet. The lookup runs once per
	 * instance.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// A hook returning true consumes the key before the activity_keypress sub is asked.
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From JELLY_BEAN_MR2 on, back is handled on a later pass of the message loop and
			// reported as consumed immediately. _activity_keypress shows a blocking dialog.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys, and back on older releases, are handled at once. A true result
				// consumes the key; otherwise the default handling runs.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Runs the activity_keypress sub either later, through the handler, or directly.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null result counts as handled, just like true.
			if (res == null || res == true)
				return true;
			// the sub declined the key: back closes the activity
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		// Follows the same pattern as onKeyDown for activity_keyup, except that a false result
		// falls through to the default handling without special back logic.
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
            }
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls see it rather than the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause that comes before afterFirstLayout has no wrapper or activityBA yet, so nothing
        // is raised.
        if (_activity == null)
            return;
		// A replaced instance must not raise pause for the current one.
		if (this != mostCurrent)
			return;
		// Open message boxes are dismissed so they do not outlive the window.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (studenti) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (studenti) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Only a real pause marks processBA paused and clears mostCurrent. ResumeMessage and
        // WaitForLayout then do nothing until onResume sets it again.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is not finishing is remembered so that the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // activity_resume is raised from a posted ResumeMessage rather than here, so onResume
        // returns first. A newer instance can still cancel the event.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Static nested class with a weak reference, so a queued message does not keep a closed
     * activity alive.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// The event is dropped if another instance took over, or if a pause cleared
			// mostCurrent, before the message ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (studenti) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// processBA delivers the result to whatever started the request. Hooks get only the two
		// codes, not the intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
		// Raises the globals event, which runs _globals to create the view wrappers and copy
		// session values from main.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // One activity_permissionresult event is raised per permission, paired with a granted
        // flag. The two arrays are read by the same index.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    public static void initializeProcessGlobals() {
        try {
            // Found by reflection on "<package>.main". Any failure is rethrown unchecked and stops
            // creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Polls every 5 ms until the root layout has a width. Only then are sizes fixed and
     * afterFirstLayout run.
     */
    static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            // layout not measured yet: try again shortly
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Fixes the layout params to the measured size, so later view placement uses stable
            // activity dimensions.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

/**
 * The view fields below stay blank wrappers, created in _globals, until LoadLayout binds them to
 * the views it inflates.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * After _globals runs this is the same SQL object as main's _sql1, so closing it in
 * _activity_keypress closes main's database too.
 */
public anywheresoftware.b4a.sql.SQL _sql1 = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lststudenti = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstudenti = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcodice = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblnominativo = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldesnominativo = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblscuola = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldesscuola = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblclasse = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldesclasse = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblsezione = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldessezione = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldieta = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldesdieta = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblsaldo = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldessaldo = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnpresenze = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmenu = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnmail = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spstudenti = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnassenza = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnricarica = null;
/**
 * Shown by _jobdone once the Job2 attendance rows are stored.
 */
public ncs.fivestars_school_genitori.anotherdatepicker _anotherdatepicker1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstusel = null;
/**
 * One dialog object hosts both the absence form and the payment form. Each resumable sub loads its
 * own layout into the dialog's panel.
 */
public anywheresoftware.b4a.agraham.dialogs2.InputDialog.CustomLayoutDialog _detailsdialog = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _rdbassenzagiorno = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _rdbassenzaperiodo = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _rdbbianco = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spgiorno = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spmese = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spanno = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstatus = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtcarta1 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtcarta2 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtcarta3 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtcarta4 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtcvc = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtimporto = null;
/**
 * Used only to cap the four card-number fields at four characters each.
 */
public anywheresoftware.b4a.objects.IME _ime = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldisclaimer = null;
public dateutils _dateutils = null;
public ncs.fivestars_school_genitori.main _main = null;
public ncs.fivestars_school_genitori.starter _starter = null;
public ncs.fivestars_school_genitori.menu _menu = null;
public ncs.fivestars_school_genitori.presenze _presenze = null;
public ncs.fivestars_school_genitori.httputils2service _httputils2service = null;

public static String  _activity_create(boolean _firsttime) throws Exception{
// Must run first, because every view used below is bound by this layout load.
mostCurrent._activity.LoadLayout("Studenti",mostCurrent.activityBA);
// Placeholder code until a pupil is chosen. _spstudenti_itemclick replaces it with the real code.
_codicesel = "XXXX";
mostCurrent._lststudenti.getSingleLineLayout().Label.setTextSize((float) (16));
mostCurrent._lststudenti.getSingleLineLayout().Label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._lststudenti.Clear();
// Entry 0 is always this prompt. _spstudenti_itemclick compares the clicked text with it exactly,
// trailing space included.
mostCurrent._spstudenti.Add("Selezionare Alunno... ");
mostCurrent._pnl1.setLeft(mostCurrent._spstudenti.getLeft()-20);
mostCurrent._lbldesnominativo.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbldesscuola.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbldesclasse.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbldessezione.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbldesdieta.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbldessaldo.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbldisclaimer.setVisible(anywheresoftware.b4a.keywords.Common.False);
// Buttons sit at fixed pixel offsets from the bottom, in two rows 300 px apart. They form two
// columns around the centre. With a width of 1080 and a density of 3, 90 dip is 270 px, so the
// left column starts at 540 - 270 = 270. 20 dip is 60 px, so the right column starts at 600.
mostCurrent._btnpresenze.setTop((int) (mostCurrent._activity.getHeight()-750));
mostCurrent._btnpresenze.setLeft((int) ((mostCurrent._activity.getWidth()/(double)2)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90))));
mostCurrent._btnmenu.setTop((int) (mostCurrent._activity.getHeight()-450));
mostCurrent._btnmenu.setLeft((int) ((mostCurrent._activity.getWidth()/(double)2)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90))));
mostCurrent._btnricarica.setTop((int) (mostCurrent._activity.getHeight()-750));
mostCurrent._btnricarica.setLeft((int) ((mostCurrent._activity.getWidth()/(double)2)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))));
mostCurrent._btnassenza.setTop((int) (mostCurrent._activity.getHeight()-450));
mostCurrent._btnassenza.setLeft((int) ((mostCurrent._activity.getWidth()/(double)2)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))));
// All actions start disabled. Only presence and absence are enabled again, by
// _spstudenti_itemclick; menu, mail and top-up are never enabled again in this class.
mostCurrent._btnpresenze.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnmenu.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnmail.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnricarica.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnassenza.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// Starts the Job1 download. _jobdone fills the spinner when the reply arrives.
_caricaalunni();
return "";
}
/**
 * Raised for key presses through HandleKeyDelayed. Only the back key is acted on.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
int _answer = 0;
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
_answer = 0;
// Msgbox2 blocks until the user answers "Si" or "No".
_answer = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Confermi Uscita?"),BA.ObjectToCharSequence(mostCurrent._main._nomeprog),"Si","","No",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"warning.png").getObject()),mostCurrent.activityBA);
// A refusal returns True, so the key counts as handled and the activity stays open.
if (_answer!=anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
return anywheresoftware.b4a.keywords.Common.True;
 };
// On confirmation the activity finishes, the shared database is closed and the application exits.
mostCurrent._activity.Finish();
mostCurrent._sql1.Close();
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
return false;
}
/**
 * Starts the resumable sub at state 0. The parent is null because the code reaches everything
 * through statics and mostCurrent.
 */
public static void  _btnassenza_click() throws Exception{
ResumableSub_BtnAssenza_Click rsub = new ResumableSub_BtnAssenza_Click(null);
rsub.resume(processBA, null);
}
/**
 * A state machine. Each WaitFor registers for an event and returns; when the event fires, the
 * runtime calls resume again with its arguments in result, and the saved state picks up where the
 * sub left off. The case numbers are jump targets, not an order of execution.
 */
public static class ResumableSub_BtnAssenza_Click extends BA.ResumableSub {
public ResumableSub_BtnAssenza_Click(ncs.fivestars_school_genitori.studenti parent) {
this.parent = parent;
}
ncs.fivestars_school_genitori.studenti parent;
/**
 * The dialog's async handle. It is the sender both WaitFor calls match, so only this dialog's
 * events resume the sub.
 */
Object _sf = null;
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
String _datafine = "";
ncs.fivestars_school_genitori.httpjob _job = null;
String _ws = "";
int _res = 0;
int _answ = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception {
while (true) {
switch (state) {
case -1:
return;
case 0:
this.state = 1;
// Shows the dialog without blocking. Its content panel is only available once the dialog_ready
// event arrives.
_sf = mostCurrent._detailsdialog.ShowAsync("Invio Assenza/Dieta in Bianco\nLa Procedura non \u00e8 Annullabile!","Invia","Annulla","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"warning.png").getObject()),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._detailsdialog.SetSize(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (400)));
// Suspends here. Resumption goes to state 27 with the dialog's panel in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_ready", processBA, this, _sf);
this.state = 27;
return;
case 27:
this.state = 1;
_pnl = (anywheresoftware.b4a.objects.PanelWrapper) result[0];
// Loading "invioassenza" into the panel binds the radio buttons, date spinners and status label
// that the code below uses.
_pnl.LoadLayout("invioassenza",mostCurrent.activityBA);
// Days 01–31 are in order, so the index of a day is day - 1.
mostCurrent._spgiorno.Add("01");
mostCurrent._spgiorno.Add("02");
mostCurrent._spgiorno.Add("03");
mostCurrent._spgiorno.Add("04");
mostCurrent._spgiorno.Add("05");
mostCurrent._spgiorno.Add("06");
mostCurrent._spgiorno.Add("07");
mostCurrent._spgiorno.Add("08");
mostCurrent._spgiorno.Add("09");
mostCurrent._spgiorno.Add("10");
mostCurrent._spgiorno.Add("11");
mostCurrent._spgiorno.Add("12");
mostCurrent._spgiorno.Add("13");
mostCurrent._spgiorno.Add("14");
mostCurrent._spgiorno.Add("15");
mostCurrent._spgiorno.Add("16");
mostCurrent._spgiorno.Add("17");
mostCurrent._spgiorno.Add("18");
mostCurrent._spgiorno.Add("19");
mostCurrent._spgiorno.Add("20");
mostCurrent._spgiorno.Add("21");
mostCurrent._spgiorno.Add("22");
mostCurrent._spgiorno.Add("23");
mostCurrent._spgiorno.Add("24");
mostCurrent._spgiorno.Add("25");
mostCurrent._spgiorno.Add("26");
mostCurrent._spgiorno.Add("27");
mostCurrent._spgiorno.Add("28");
mostCurrent._spgiorno.Add("29");
mostCurrent._spgiorno.Add("30");
mostCurrent._spgiorno.Add("31");
mostCurrent._spgiorno.setSelectedIndex((int) (0));
mostCurrent._spmese.Add("01");
mostCurrent._spmese.Add("02");
mostCurrent._spmese.Add("03");
mostCurrent._spmese.Add("04");
mostCurrent._spmese.Add("05");
mostCurrent._spmese.Add("06");
mostCurrent._spmese.Add("07");
mostCurrent._spmese.Add("08");
mostCurrent._spmese.Add("09");
mostCurrent._spmese.Add("10");
mostCurrent._spmese.Add("11");
mostCurrent._spmese.Add("12");
mostCurrent._spmese.setSelectedIndex((int) (0));
// Years run from 2010 without gaps, so the index of a year is year - 2010. A year ending in 15
// gives index 15 - 10 = 5, the "2015" entry.
mostCurrent._spanno.Add("2010");
mostCurrent._spanno.Add("2011");
mostCurrent._spanno.Add("2012");
mostCurrent._spanno.Add("2013");
mostCurrent._spanno.Add("2014");
mostCurrent._spanno.Add("2015");
mostCurrent._spanno.Add("2016");
mostCurrent._spanno.Add("2017");
mostCurrent._spanno.Add("2018");
mostCurrent._spanno.Add("2019");
mostCurrent._spanno.Add("2020");
mostCurrent._spanno.Add("2021");
mostCurrent._spanno.Add("2022");
mostCurrent._spanno.Add("2023");
mostCurrent._spanno.Add("2024");
mostCurrent._spanno.Add("2025");
mostCurrent._spanno.Add("2026");
mostCurrent._spanno.Add("2027");
mostCurrent._spanno.Add("2028");
mostCurrent._spanno.Add("2029");
mostCurrent._spanno.Add("2030");
mostCurrent._spanno.setSelectedIndex((int) (0));
_datafine = "";
// Today's date as text. It is later cut into yyyyMMdd for a single-day absence or a plain-diet
// day.
_datafine = anywheresoftware.b4a.keywords.DateTime.Date(anywheresoftware.b4a.keywords.DateTime.getNow());
// Single-day absence is the default. Its checked-change handler unchecks the other two options and
// disables the date spinners.
mostCurrent._rdbassenzagiorno.setChecked(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.LogImpl("71638483",_datafine+"-"+_datafine.substring((int) (6))+_datafine.substring((int) (3),(int) (5))+_datafine.substring((int) (0),(int) (2)),0);
// preselect today's date (MM/dd/yyyy); the year list starts at 2010
mostCurrent._spanno.setSelectedIndex((int) (Double.parseDouble(_datafine.substring((int) (8)))-10));
// Month and day are read from the first two and the middle two characters, less one, matching the
// 01-based spinner lists.
mostCurrent._spmese.setSelectedIndex((int) (Double.parseDouble(_datafine.substring((int) (0),(int) (2)))-1));
mostCurrent._spgiorno.setSelectedIndex((int) (Double.parseDouble(_datafine.substring((int) (3),(int) (5)))-1));
// Job4 fetches the pupil's last sent status. _jobdone writes it into lblstatus while the dialog is
// still open.
_job = new ncs.fivestars_school_genitori.httpjob();
_ws = "";
_job._initialize(processBA,"Job4",studenti.getObject());
_ws = mostCurrent._main._ws_url+"/special/GetStatus?";
_ws = _ws+"CODSTUDE="+_codstude+"&DBNAME="+_dbname;
anywheresoftware.b4a.keywords.Common.LogImpl("71638495",_ws,0);
_job._download(_ws);
// The positive button is enabled only once the form is filled in.
mostCurrent._detailsdialog.GetButton(anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE).setEnabled(anywheresoftware.b4a.keywords.Common.True);
// Suspends until the dialog closes. Resumption goes to state 28 with the pressed button in
// result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 28;
return;
case 28:
this.state = 1;
_res = (Integer) result[0];
if (true) break;

case 1:
this.state = 26;
// Only the positive button leads into the sending branches. Any other button jumps to state 26 and
// ends the sub.
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// The same httpjob object is initialized again under the name Job3, so every send below ends in
// the confirmation branch of _jobdone.
_job._initialize(processBA,"Job3",studenti.getObject());
_answ = (int) (0);
if (true) break;

case 4:
this.state = 11;
// Each option is tested in turn. The checked-change handlers keep only one option checked, so at
// most one request is sent.
if (mostCurrent._rdbassenzagiorno.getChecked()) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// MM/dd/yyyy -> yyyyMMdd
_datafine = _datafine.substring((int) (6))+_datafine.substring((int) (0),(int) (2))+_datafine.substring((int) (3),(int) (5));
anywheresoftware.b4a.keywords.Common.LogImpl("71638509",_datafine,0);
// Blocking confirmation. Only "Si" moves to state 9, which sends the request; any other answer
// skips to state 10.
_answ = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Confermi Invio Assenza?"),BA.ObjectToCharSequence(mostCurrent._main._nomeprog),"Si","","No",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"warning.png").getObject()),mostCurrent.activityBA);
if (true) break;

case 7:
this.state = 10;
if (_answ==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_ws = mostCurrent._main._ws_url+"/special/UpdateAlunni?";
// A single-day absence sends BIANCO=N and STATUS=A, with today's date as DATAFINE and the pupil
// and class fields chosen in the spinner.
_ws = _ws+"CODSCUOL="+_codscuolsel+"&CLASTUDE="+_classesel+"&SEZSTUDE="+_sezionesel+"&CODSTUDE="+_codstude+"&BIANCO=N&STATUS=A&DATAFINE="+_datafine+"&DBNAME="+_dbname;
// Only spaces and apostrophes are escaped. The other parameter values are inserted into the URL as
// they are.
_ws = _ws.replace(" ","%20");
_ws = _ws.replace("'","%27");
anywheresoftware.b4a.keywords.Common.LogImpl("71638516",_ws,0);
_job._download(_ws);
if (true) break;

case 10:
this.state = 11;
if (true) break;

case 11:
this.state = 18;
if (mostCurrent._rdbassenzaperiodo.getChecked()) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
// The date comes from the three spinners, giving year + month + day in yyyyMMdd form.
_datafine = mostCurrent._spanno.getSelectedItem()+mostCurrent._spmese.getSelectedItem()+mostCurrent._spgiorno.getSelectedItem();
anywheresoftware.b4a.keywords.Common.LogImpl("71638523",_datafine,0);
_answ = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Confermi Invio Assenza?"),BA.ObjectToCharSequence(mostCurrent._main._nomeprog),"Si","","No",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"warning.png").getObject()),mostCurrent.activityBA);
if (true) break;

case 14:
this.state = 17;
if (_answ==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 17;
_ws = mostCurrent._main._ws_url+"/special/UpdateAlunni?";
_ws = _ws+"CODSCUOL="+_codscuolsel+"&CLASTUDE="+_classesel+"&SEZSTUDE="+_sezionesel+"&CODSTUDE="+_codstude+"&BIANCO=N&STATUS=A&DATAFINE="+_datafine+"&DBNAME="+_dbname;
_ws = _ws.replace(" ","%20");
_ws = _ws.replace("'","%27");
anywheresoftware.b4a.keywords.Common.LogImpl("71638530",_ws,0);
_job._download(_ws);
if (true) break;

case 17:
this.state = 18;
if (true) break;

case 18:
this.state = 25;
if (mostCurrent._rdbbianco.getChecked()) { 
this.state = 20;
}if (true) break;

// In this branch _datafine still holds today's MM/dd/yyyy text, because states 6 and 13 did not
// run. It is cut into yyyyMMdd the same way as in state 6.
case 20:
this.state = 21;
_datafine = _datafine.substring((int) (6))+_datafine.substring((int) (0),(int) (2))+_datafine.substring((int) (3),(int) (5));
_answ = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Confermi Invio Dieta in Bianco?"),BA.ObjectToCharSequence(mostCurrent._main._nomeprog),"Si","","No",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"warning.png").getObject()),mostCurrent.activityBA);
if (true) break;

case 21:
this.state = 24;
if (_answ==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 23;
}if (true) break;

case 23:
this.state = 24;
_ws = mostCurrent._main._ws_url+"/special/UpdateAlunni?";
// A plain-diet day sends BIANCO=S and STATUS=P, instead of the absence flags N and A.
_ws = _ws+"CODSCUOL="+_codscuolsel+"&CLASTUDE="+_classesel+"&SEZSTUDE="+_sezionesel+"&CODSTUDE="+_codstude+"&BIANCO=S&STATUS=P&DATAFINE="+_datafine+"&DBNAME="+_dbname;
_ws = _ws.replace(" ","%20");
_ws = _ws.replace("'","%27");
anywheresoftware.b4a.keywords.Common.LogImpl("71638543",_ws,0);
_job._download(_ws);
if (true) break;

case 24:
this.state = 25;
if (true) break;

case 25:
this.state = 26;
if (true) break;

case 26:
// -1 makes the next loop pass return, which ends the resumable sub.
this.state = -1;
if (true) break;
}
}
}
}
/**
 * An older blocking form of the absence dialog. It chooses from a list and sends no DATAFINE, so
 * the request carries no date.
 */
public static String  _btnassenzaold_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
int _answ = 0;
ncs.fivestars_school_genitori.httpjob _job = null;
String _ws = "";
_l = new anywheresoftware.b4a.objects.collections.List();
_l = anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)("Assenza"),(Object)("Dieta in Bianco")});
_answ = 0;
// InputList returns the index of the chosen entry: 0 for "Assenza", 1 for "Dieta in Bianco". It
// returns DialogResponse.CANCEL when dismissed.
_answ = anywheresoftware.b4a.keywords.Common.InputList(_l,BA.ObjectToCharSequence("Invio Assenza/Dieta in Bianco\nLa Procedura non \u00e8 Annullabile!"),(int) (0),mostCurrent.activityBA);
if (_answ==anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
 }else {
_job = new ncs.fivestars_school_genitori.httpjob();
_ws = "";
_job._initialize(processBA,"Job3",studenti.getObject());
if ((_l.Get(_answ)).equals((Object)("Assenza"))) { 
_answ = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Confermi Invio Assenza?"),BA.ObjectToCharSequence(mostCurrent._main._nomeprog),"Si","","No",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"warning.png").getObject()),mostCurrent.activityBA);
if (_answ!=anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
// A refusal at the confirmation step returns without sending anything.
return "true";
 };
_ws = mostCurrent._main._ws_url+"/special/UpdateAlunni?";
_ws = _ws+"CODSCUOL="+_codscuolsel+"&CLASTUDE="+_classesel+"&SEZSTUDE="+_sezionesel+"&CODSTUDE="+_codstude+"&BIANCO=N&STATUS=A&DBNAME="+_dbname;
_ws = _ws.replace(" ","%20");
_ws = _ws.replace("'","%27");
anywheresoftware.b4a.keywords.Common.LogImpl("71572881",_ws,0);
_job._download(_ws);
 }else {
_answ = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Confermi Invio Dieta in Bianco?"),BA.ObjectToCharSequence(mostCurrent._main._nomeprog),"Si","","No",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"warning.png").getObject()),mostCurrent.activityBA);
if (_answ!=anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
return "true";
 };
_ws = mostCurrent._main._ws_url+"/special/UpdateAlunni?";
_ws = _ws+"CODSCUOL="+_codscuolsel+"&CLASTUDE="+_classesel+"&SEZSTUDE="+_sezionesel+"&CODSTUDE="+_codstude+"&BIANCO=S&STATUS=P&DBNAME="+_dbname;
_ws = _ws.replace(" ","%20");
_ws = _ws.replace("'","%27");
anywheresoftware.b4a.keywords.Common.LogImpl("71572893",_ws,0);
_job._download(_ws);
 };
 };
return "";
}
public static String  _btnmenu_click() throws Exception{
// The menu button shows only a "function not active" notice.
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Funzione non Attiva!"),BA.ObjectToCharSequence(mostCurrent._main._nomeprog),mostCurrent.activityBA);
return "";
}
/**
 * Requests the selected pupil's attendance calendar as Job2. _jobdone stores the rows and opens
 * the date picker.
 */
public static String  _btnpresenze_click() throws Exception{
ncs.fivestars_school_genitori.httpjob _job = null;
String _ws = "";
anywheresoftware.b4a.keywords.Common.LogImpl("71507329",_codicesel,0);
anywheresoftware.b4a.keywords.Common.LogImpl("71507330",_codstude+"-"+mostCurrent._main._annsc,0);
// The progress dialog is hidden by the Job2 branch of _jobdone.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Attendere, Recupero Calendario Alunno..."));
_ws = "";
_ws = mostCurrent._main._ws_url+"/special/GetAssenze?";
// CODSTUDE here comes from _codicesel, which _spstudenti_itemclick reads from the local Studenti
// row, together with the school year and database name.
_ws = _ws+"CODSTUDE="+_codicesel+"&CODANNSC="+_codannsc+"&DBNAME="+_dbname;
anywheresoftware.b4a.keywords.Common.LogImpl("71507336",_ws,0);
_job = new ncs.fivestars_school_genitori.httpjob();
_job._initialize(processBA,"Job2",studenti.getObject());
_job._download(_ws);
return "";
}
/**
 * Same resumable pattern as the absence button. Here the dialog collects card details for the
 * two-step payment.
 */
public static void  _btnricarica_click() throws Exception{
ResumableSub_BtnRicarica_Click rsub = new ResumableSub_BtnRicarica_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_BtnRicarica_Click extends BA.ResumableSub {
public ResumableSub_BtnRicarica_Click(ncs.fivestars_school_genitori.studenti parent) {
this.parent = parent;
}
ncs.fivestars_school_genitori.studenti parent;
Object _sf = null;
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
int _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception {
while (true) {
switch (state) {
case -1:
return;
case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 10;
// When main's key equals "NOKEY", only a notice is shown and the sub ends at state 10.
if (mostCurrent._main._stripekey.equals("NOKEY")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 10;
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Funzione non Attiva!"),BA.ObjectToCharSequence(mostCurrent._main._nomeprog),mostCurrent.activityBA);
if (true) break;

case 5:
this.state = 6;
// Shows the "Ricarica" dialog without blocking. The form is loaded once dialog_ready delivers the
// panel.
_sf = mostCurrent._detailsdialog.ShowAsync("Ricarica","Invia","Annulla","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"warning.png").getObject()),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._detailsdialog.SetSize(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (400)));
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_ready", processBA, this, _sf);
this.state = 11;
return;
case 11:
this.state = 6;
_pnl = (anywheresoftware.b4a.objects.PanelWrapper) result[0];
_pnl.LoadLayout("inviopagamento",mostCurrent.activityBA);
// "--" sits at index 0, so month n has index n. The year list starts at "2018" at index 1.
mostCurrent._spmese.Add("--");
mostCurrent._spmese.Add("01");
mostCurrent._spmese.Add("02");
mostCurrent._spmese.Add("03");
mostCurrent._spmese.Add("04");
mostCurrent._spmese.Add("05");
mostCurrent._spmese.Add("06");
mostCurrent._spmese.Add("07");
mostCurrent._spmese.Add("08");
mostCurrent._spmese.Add("09");
mostCurrent._spmese.Add("10");
mostCurrent._spmese.Add("11");
mostCurrent._spmese.Add("12");
mostCurrent._spmese.setSelectedIndex((int) (0));
mostCurrent._spanno.Add("--");
mostCurrent._spanno.Add("2018");
mostCurrent._spanno.Add("2019");
mostCurrent._spanno.Add("2020");
mostCurrent._spanno.Add("2021");
mostCurrent._spanno.Add("2022");
mostCurrent._spanno.Add("2023");
mostCurrent._spanno.Add("2024");
mostCurrent._spanno.Add("2025");
mostCurrent._spanno.Add("2026");
mostCurrent._spanno.Add("2027");
mostCurrent._spanno.Add("2028");
mostCurrent._spanno.Add("2029");
mostCurrent._spanno.Add("2030");
mostCurrent._spanno.Add("2031");
mostCurrent._spanno.Add("2032");
mostCurrent._spanno.Add("2033");
mostCurrent._spanno.Add("2034");
mostCurrent._spanno.Add("2035");
mostCurrent._spanno.setSelectedIndex((int) (0));
mostCurrent._ime.Initialize("IME");
// Each card field accepts at most four characters, so the four fields join into a number of up to
// 16 digits.
mostCurrent._ime.SetLengthFilter((android.widget.EditText)(mostCurrent._txtcarta1.getObject()),(int) (4));
mostCurrent._ime.SetLengthFilter((android.widget.EditText)(mostCurrent._txtcarta2.getObject()),(int) (4));
mostCurrent._ime.SetLengthFilter((android.widget.EditText)(mostCurrent._txtcarta3.getObject()),(int) (4));
mostCurrent._ime.SetLengthFilter((android.widget.EditText)(mostCurrent._txtcarta4.getObject()),(int) (4));
// The card and CVC fields open already filled with fixed values, which the user can overwrite.
mostCurrent._txtcarta1.setText(BA.ObjectToCharSequence("4242"));
mostCurrent._txtcarta2.setText(BA.ObjectToCharSequence("4242"));
mostCurrent._txtcarta3.setText(BA.ObjectToCharSequence("4242"));
mostCurrent._txtcarta4.setText(BA.ObjectToCharSequence("4242"));
mostCurrent._txtcvc.setText(BA.ObjectToCharSequence("123"));
mostCurrent._detailsdialog.GetButton(anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE).setEnabled(anywheresoftware.b4a.keywords.Common.True);
// Suspends until the dialog closes. Resumption goes to state 12 with the pressed button in
// result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 12;
return;
case 12:
this.state = 6;
_res = (Integer) result[0];
if (true) break;

case 6:
this.state = 9;
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
// The progress dialog stays up across both requests. The StripeCharge branch of _jobdone hides it.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Attendere, Invio Dati Ricarica..."));
// Only the token request starts here. _jobdone starts the charge when the token reply arrives.
_stripe_token();
if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = -1;
if (true) break;
}
}
}
}
/**
 * Starts the Job1 request for every pupil tied to the stored web user and school year.
 */
public static String  _caricaalunni() throws Exception{
ncs.fivestars_school_genitori.httpjob _job = null;
String _ws = "";
// The Job1 branch of _jobdone hides this on success.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Attendere, Recupero Dati Alunni..."));
_ws = "";
_ws = mostCurrent._main._ws_url+"/special/GetAlunni?";
_ws = _ws+"USERWEB="+_userweb+"&PWDUWEB="+_pwduweb+"&CODANNSC="+_codannsc+"&DBNAME="+_dbname;
// the password is masked in the log
anywheresoftware.b4a.keywords.Common.LogImpl("71310725",_ws.replace("PWDUWEB="+_pwduweb,"PWDUWEB=***"),0);
_job = new ncs.fivestars_school_genitori.httpjob();
_job._initialize(processBA,"Job1",studenti.getObject());
_job._download(_ws);
return "";
}
/**
 * Both bodies are empty. The resumable subs above receive events of these names directly through
 * WaitFor, matched on the dialog handle.
 */
public static void  _dialog_ready(anywheresoftware.b4a.objects.PanelWrapper _pnl) throws Exception{
}
public static void  _dialog_result(int _res) throws Exception{
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Runs on every activity creation, before activity_create. It gives each view field a fresh
 * wrapper and copies session values from main.
 */
public static String  _globals() throws Exception{
mostCurrent._sql1 = new anywheresoftware.b4a.sql.SQL();
// The new SQL object is replaced at once by main's, so both classes share one open database.
mostCurrent._sql1 = mostCurrent._main._sql1;
_stringa_sql = "";
mostCurrent._lststudenti = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._lblstudenti = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblcodice = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblnominativo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbldesnominativo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblscuola = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbldesscuola = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblclasse = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbldesclasse = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblsezione = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbldessezione = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbldieta = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbldesdieta = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblsaldo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbldessaldo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnpresenze = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmenu = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnmail = new anywheresoftware.b4a.objects.ButtonWrapper();
_ok_procedi = "";
mostCurrent._spstudenti = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._btnassenza = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnricarica = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._anotherdatepicker1 = new ncs.fivestars_school_genitori.anotherdatepicker();
mostCurrent._pnl1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblstusel = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._detailsdialog = new anywheresoftware.b4a.agraham.dialogs2.InputDialog.CustomLayoutDialog();
mostCurrent._rdbassenzagiorno = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._rdbassenzaperiodo = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._rdbbianco = new anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper();
mostCurrent._spgiorno = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._spmese = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._spanno = new anywheresoftware.b4a.objects.SpinnerWrapper();
_userweb = "";
// Credentials, database name and school year are copied trimmed, so surrounding spaces never reach
// the request URLs.
_userweb = mostCurrent._main._userweb.trim();
_pwduweb = "";
_pwduweb = mostCurrent._main._pwduweb.trim();
_dbname = "";
_dbname = mostCurrent._main._dbname.trim();
_codannsc = "";
_codannsc = mostCurrent._main._codannsc.trim();
mostCurrent._lblstatus = new anywheresoftware.b4a.objects.LabelWrapper();
_stripetoken = "";
mostCurrent._txtcarta1 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtcarta2 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtcarta3 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtcarta4 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtcvc = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtimporto = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ime = new anywheresoftware.b4a.objects.IME();
mostCurrent._lbldisclaimer = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * Every HTTP job in this class ends here. Failure sets _ok_procedi to KO. Success parses the reply
 * as JSON and runs the branch for the job's name. After the job is released, pupil-list follow-up
 * or error messages are shown.
 */
public static String  _jobdone(ncs.fivestars_school_genitori.httpjob _job) throws Exception{
String _s = "";
anywheresoftware.b4a.objects.collections.JSONParser _json = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cs = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.List _l = null;
String _id = "";
String _id1 = "";
String _id2 = "";
String _id3 = "";
String _id4 = "";
String _id5 = "";
String _id6 = "";
double _id8 = 0;
String _id9 = "";
String _id10 = "";
String _bianco = "";
String _status = "";
int _i = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("71376257","JobName = "+_job._jobname+", Success = "+BA.ObjectToString(_job._success),0);
anywheresoftware.b4a.keywords.Common.LogImpl("71376258",_job._errormessage,0);
// Only a successful job is parsed. On failure the error is logged and the message shown further
// down.
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
_s = _job._getstring();
anywheresoftware.b4a.keywords.Common.LogImpl("71376262","Back from Job:"+_job._jobname,0);
anywheresoftware.b4a.keywords.Common.LogImpl("71376263","Response from server: "+_s,0);
_json = new anywheresoftware.b4a.objects.collections.JSONParser();
// The parser is built for every job. Each branch then reads either an array or a single object
// from it.
_json.Initialize(_s);
if ((_job._jobname).equals("Job1")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("71376270","job1 - alunni",0);
_l = new anywheresoftware.b4a.objects.collections.List();
_l = _json.NextArray();
// The local table is emptied first, so it matches the server reply exactly.
mostCurrent._sql1.ExecNonQuery("DELETE FROM STUDENTI");
_m = new anywheresoftware.b4a.objects.collections.Map();
{
final anywheresoftware.b4a.BA.IterableList group26 = _l;
final int groupLen26 = group26.getSize();
for (int index26 = 0; index26 < groupLen26; index26++) {
// One Map wrapper is reused, pointing at each row's map in turn.
_m.setObject((java.util.Map)(group26.Get(index26)));
// Every row sets OK, and a "NORECORD" row sets NO. With an empty array, _ok_procedi keeps the
// value it had before this reply.
_ok_procedi = "OK";
_id = BA.ObjectToString(_m.Get((Object)("CODSTUDE")));
// _codstude is overwritten on every row, so after the loop it holds the last row's code.
_codstude = _id;
_id1 = BA.ObjectToString(_m.Get((Object)("COGSTUDE")));
_id2 = BA.ObjectToString(_m.Get((Object)("NOMSTUDE")));
_id3 = BA.ObjectToString(_m.Get((Object)("CODSCUOL")));
_id4 = BA.ObjectToString(_m.Get((Object)("DESSCUOL")));
_id5 = BA.ObjectToString(_m.Get((Object)("CLASTUDE")));
_id6 = BA.ObjectToString(_m.Get((Object)("SEZSTUDE")));
// VALBUONI is read as a number. It is stored after the birth-date text, in the same order the
// SELECT below reads the columns.
_id8 = BA.ObjectToNumber(_m.Get((Object)("VALBUONI")));
_id9 = BA.ObjectToString(_m.Get((Object)("DTNASSTU")));
_id10 = BA.ObjectToString(_m.Get((Object)("DESDIETA")));
_desdietasel = _id10;
anywheresoftware.b4a.keywords.Common.LogImpl("71376288",_codstude+"-"+_id1+"-"+_id2+"-"+_id3+"-"+_id4+"-"+_id5+"-"+_id6+"-"+_id9+"-"+BA.NumberToString(_id8),0);
// The server marks "no pupils" with a single row whose code is "NORECORD". That row is not stored.
if ((_codstude).equals("NORECORD") == false) { 
// The values are given by position, so their order must match the column order of the Studenti
// table.
mostCurrent._sql1.ExecNonQuery2("INSERT INTO Studenti VALUES (?,?,?,?,?,?,?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_codstude),(Object)(_id1),(Object)(_id2),(Object)(_id3),(Object)(_id4),(Object)(_id5),(Object)(_id6),(Object)(_id9),(Object)(_id8),(Object)(_id10)}));
 }else {
_ok_procedi = "NO";
 };
 }
};
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 };
// Job2 replaces the Presenze table with the attendance rows, keyed by the current _codstude.
if ((_job._jobname).equals("Job2")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("71376302","job2 - presenze",0);
_l = new anywheresoftware.b4a.objects.collections.List();
_l = _json.NextArray();
mostCurrent._sql1.ExecNonQuery("DELETE FROM PRESENZE");
_m = new anywheresoftware.b4a.objects.collections.Map();
{
final anywheresoftware.b4a.BA.IterableList group44 = _l;
final int groupLen44 = group44.getSize();
for (int index44 = 0; index44 < groupLen44; index44++) {
_m.setObject((java.util.Map)(group44.Get(index44)));
_id = BA.ObjectToString(_m.Get((Object)("DATARILE")));
_id1 = BA.ObjectToString(_m.Get((Object)("PRESENZA")));
_id2 = BA.ObjectToString(_m.Get((Object)("DIETABIA")));
// Date, presence and diet flags are trimmed before storing, so padded server values compare
// cleanly.
mostCurrent._sql1.ExecNonQuery2("INSERT INTO Presenze VALUES (?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_codstude),(Object)(_id.trim()),(Object)(_id1.trim()),(Object)(_id2.trim())}));
 }
};
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
mostCurrent._anotherdatepicker1._show();
 };
// Job3 covers all three absence and diet sends. A confirmation is shown on success only.
if ((_job._jobname).equals("Job3")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("71376319","job",0);
anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Assenza/Dieta in Bianco Comunicata!"),BA.ObjectToCharSequence(mostCurrent._main._nomeprog),"","Ok","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"warning.png").getObject()),mostCurrent.activityBA);
 };
// Job4 keeps only the last row's BIANCO and STATUS values.
if ((_job._jobname).equals("Job4")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("71376325","job4 - status",0);
_l = new anywheresoftware.b4a.objects.collections.List();
_l = _json.NextArray();
_m = new anywheresoftware.b4a.objects.collections.Map();
_bianco = "";
_status = "";
{
final anywheresoftware.b4a.BA.IterableList group62 = _l;
final int groupLen62 = group62.getSize();
for (int index62 = 0; index62 < groupLen62; index62++) {
_m.setObject((java.util.Map)(group62.Get(index62)));
_bianco = BA.ObjectToString(_m.Get((Object)("BIANCO")));
_status = BA.ObjectToString(_m.Get((Object)("STATUS")));
 }
};
// "S", "N" with "A", and "NORECORD" each set a label text. Any other combination leaves lblstatus
// as it was.
if ((_bianco).equals("S")) { 
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Ultimo Invio: Oggi Bianco"));
 };
if ((_bianco).equals("N") && (_status).equals("A")) { 
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Ultimo Invio: Oggi Assenza"));
 };
if ((_bianco).equals("NORECORD")) { 
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Ultimo Invio: Nessuno"));
 };
 };
// The token reply's "id" is stored in _stripetoken and the charge request is started at once.
if ((_job._jobname).equals("StripeToken")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("71376346","StripeToken",0);
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _json.NextObject();
_stripetoken = BA.ObjectToString(_m.Get((Object)("id")));
anywheresoftware.b4a.keywords.Common.LogImpl("71376349",_stripetoken,0);
_m.Clear();
_stripe_charge();
 };
// The charge reply's "status" picks the message. Values other than succeeded, failed and pending
// show nothing.
if ((_job._jobname).equals("StripeCharge")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("71376356","StripeCharge",0);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = _json.NextObject();
_status = BA.ObjectToString(_m.Get((Object)("status")));
anywheresoftware.b4a.keywords.Common.LogImpl("71376360",_stripetoken,0);
_m.Clear();
if ((_status).equals("succeeded")) { 
anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Pagamento Registrato Correttamente!"),BA.ObjectToCharSequence(mostCurrent._main._nomeprog),"","Ok","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"warning.png").getObject()),mostCurrent.activityBA);
 };
if ((_status).equals("failed")) { 
anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Impossibile Registrare Pagamento!"),BA.ObjectToCharSequence(mostCurrent._main._nomeprog),"","Ok","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"warning.png").getObject()),mostCurrent.activityBA);
 };
if ((_status).equals("pending")) { 
anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("Pagamento in Corso di Verifica!"),BA.ObjectToCharSequence(mostCurrent._main._nomeprog),"","Ok","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"warning.png").getObject()),mostCurrent.activityBA);
 };
 };
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("71376374","Error: "+_job._errormessage,0);
// KO drives the "cannot reach the server" message below, for every job name.
_ok_procedi = "KO";
 };
// The job is released after its reply has been read and before the message boxes below.
_job._release();
// After Job1, OK rebuilds the spinner from the local table, NO reports that no record was found,
// and KO reports a server failure.
if ((_job._jobname).equals("Job1")) { 
if ((_ok_procedi).equals("OK")) { 
_cs = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cs.setObject((android.database.Cursor)(mostCurrent._sql1.ExecQuery("SELECT CodStude,CogStude,NomStude,CodScuol,DesScuol,ClaStude,SezStude,DtNasStu,ValBuoni,DesDieta FROM Studenti")));
{
final int step89 = 1;
// The limit is the row count less one, so an empty table runs no iterations.
final int limit89 = (int) (_cs.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit89 ;_i = _i + step89 ) {
_cs.setPosition(_i);
// Each entry reads "code-surname name". _spstudenti_itemclick takes the first ten characters back
// out as the code.
mostCurrent._spstudenti.Add(_cs.GetString("CodStude")+"-"+_cs.GetString("CogStude")+" "+_cs.GetString("NomStude"));
 }
};
_cs.Close();
// The prompt at index 0 is selected again, so no pupil counts as chosen until the user picks one.
mostCurrent._spstudenti.setSelectedIndex((int) (0));
 };
if ((_ok_procedi).equals("NO")) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Attenzione! Nessuna Anagrafica Trovata!"),BA.ObjectToCharSequence(mostCurrent._main._nomeprog),mostCurrent.activityBA);
 };
if ((_ok_procedi).equals("KO")) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Attenzione! Impossibile Contattare il Server!"),BA.ObjectToCharSequence(mostCurrent._main._nomeprog),mostCurrent.activityBA);
 };
 }else {
// For every other job only the failure case shows a message here. Success messages come from the
// branches above.
if ((_ok_procedi).equals("KO")) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Attenzione! Impossibile Contattare il Server!"),BA.ObjectToCharSequence(mostCurrent._main._nomeprog),mostCurrent.activityBA);
 };
 };
return "";
}
/**
 * Clears the selected pupil's code, name, school, class, section and diet strings.
 */
public static String  _process_globals() throws Exception{
_codstude = "";
_codicesel = "";
_nominativosel = "";
_codscuolsel = "";
_classesel = "";
_sezionesel = "";
_desdietasel = "";
return "";
}
/**
 * The three options exclude one another by hand: checking one unchecks the other two. Only the
 * period option enables the date spinners.
 */
public static String  _rdbassenzagiorno_checkedchange(boolean _checked) throws Exception{
if (_checked==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._rdbassenzaperiodo.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._rdbbianco.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spgiorno.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spmese.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spanno.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _rdbassenzaperiodo_checkedchange(boolean _checked) throws Exception{
if (_checked==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._rdbassenzagiorno.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._rdbbianco.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spgiorno.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spmese.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spanno.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _rdbbianco_checkedchange(boolean _checked) throws Exception{
if (_checked==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._rdbassenzagiorno.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._rdbassenzaperiodo.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spgiorno.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spmese.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spanno.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * _value is the clicked entry's text. Picking the prompt hides the details and disables the
 * actions; picking a pupil loads that pupil's stored row.
 */
public static String  _spstudenti_itemclick(int _position,Object _value) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cs = null;
int _i = 0;
String _codscuol = "";
_codstude = BA.ObjectToString(_value);
// Presence and absence are disabled here; the top-up button is not toggled by this handler.
if ((_codstude).equals("Selezionare Alunno... ")) { 
mostCurrent._btnpresenze.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnmenu.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnmail.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnassenza.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbldesnominativo.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbldesscuola.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbldesclasse.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbldessezione.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbldesdieta.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbldessaldo.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbldisclaimer.setVisible(anywheresoftware.b4a.keywords.Common.False);
}else {
// the spinner item starts with the 10-character student code
_codstude = _codstude.substring((int) (0),(int) (10));
_cs = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// The code is bound as a parameter of the query, not inserted into the SQL text.
_cs.setObject((android.database.Cursor)(mostCurrent._sql1.ExecQuery2("SELECT CodStude,CogStude,NomStude,CodScuol,DesScuol,ClaStude,SezStude,DtNasStu,ValBuoni,DesDieta FROM Studenti where CodStude=?",new String[]{_codstude})));
{
final int step12 = 1;
final int limit12 = (int) (_cs.getRowCount()-1);
_i = (int) (0) ;
// One row is expected per code. If there were several, the last row's values would stay in the
// labels and selection strings.
for (;_i <= limit12 ;_i = _i + step12 ) {
_cs.setPosition(_i);
mostCurrent._lbldesnominativo.setText(BA.ObjectToCharSequence(_cs.GetString("CogStude").trim()+" "+_cs.GetString("NomStude")));
mostCurrent._lbldesscuola.setText(BA.ObjectToCharSequence(_cs.GetString("DesScuol")));
mostCurrent._lbldesclasse.setText(BA.ObjectToCharSequence(_cs.GetString("ClaStude")));
mostCurrent._lbldessezione.setText(BA.ObjectToCharSequence(_cs.GetString("SezStude")));
mostCurrent._lbldessaldo.setText(BA.ObjectToCharSequence(_cs.GetString("ValBuoni")));
mostCurrent._lbldesdieta.setText(BA.ObjectToCharSequence(_cs.GetString("DesDieta")));
_codscuol = _cs.GetString("CodScuol");
_codicesel = _cs.GetString("CodStude");
// The name, class and section are read back from the labels just filled. The name is the trimmed
// surname, a space, then the given name.
_nominativosel = mostCurrent._lbldesnominativo.getText();
_codscuolsel = _cs.GetString("CodScuol");
_classesel = mostCurrent._lbldesclasse.getText();
_sezionesel = mostCurrent._lbldessezione.getText();
 }
};
_cs.Close();
mostCurrent._lbldesnominativo.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbldesscuola.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbldesclasse.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbldessezione.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbldessaldo.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbldesdieta.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbldisclaimer.setVisible(anywheresoftware.b4a.keywords.Common.True);
// Only now can the attendance and absence actions start, because they rely on the selection
// strings set above.
mostCurrent._btnpresenze.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btnassenza.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Second step of the payment. It posts a charge to the Stripe API that uses the token from the
 * first step as its source. The reply goes to the StripeCharge branch of _jobdone.
 */
public static String  _stripe_charge() throws Exception{
ncs.fivestars_school_genitori.httpjob _job = null;
_job = new ncs.fivestars_school_genitori.httpjob();
_job._initialize(processBA,"StripeCharge",studenti.getObject());
// Form body with a fixed amount, which this API reads in the smallest currency unit, and euro as
// the currency. The description carries the pupil's code and name.
_job._poststring("https://api.stripe.com/v1/charges","amount=100&currency=eur&source="+_stripetoken.trim()+"&description=Ricarica FiveStars School "+_codicesel+" - "+_nominativosel);
// The bearer header is set on the job's request object after the body has been attached.
_job._getrequest().SetHeader("Authorization","Bearer sk_test_PLACEHOLDER");
return "";
}
/**
 * First step of the payment. It asks the Stripe API for a token from the card details. The
 * StripeToken branch of _jobdone stores the returned id and starts the charge.
 */
public static String  _stripe_token() throws Exception{
ncs.fivestars_school_genitori.httpjob _job = null;
// Cleared first, so that a failed token request cannot leave an earlier token for the charge.
_stripetoken = "";
_job = new ncs.fivestars_school_genitori.httpjob();
_job._initialize(processBA,"StripeToken",studenti.getObject());
// The card number is the four trimmed fields joined together. Expiry month and year are the
// spinner texts, so a "--" still selected is sent as it is. The CVC is sent untrimmed.
_job._poststring("https://api.stripe.com/v1/tokens","card[number]="+mostCurrent._txtcarta1.getText().trim()+mostCurrent._txtcarta2.getText().trim()+mostCurrent._txtcarta3.getText().trim()+mostCurrent._txtcarta4.getText().trim()+"&card[exp_month]="+BA.ObjectToString(mostCurrent._spmese.getSelectedItem())+"&card[exp_year]="+BA.ObjectToString(mostCurrent._spanno.getSelectedItem())+"&card[cvc]="+mostCurrent._txtcvc.getText());
_job._getrequest().SetHeader("Authorization","Bearer sk_test_PLACEHOLDER");
return "";
}
}
