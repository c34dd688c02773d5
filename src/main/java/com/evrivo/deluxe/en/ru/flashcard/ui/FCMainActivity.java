/*
 * Hosts the flashcard screens around a menu fragment. On tablets the quiz, the settings and the
 * help dialogs are swapped into a right-hand panel; on phones they open as their own activities or
 * as floating dialogs. Menu picks arrive in onPageSelected, gated by the trial check. When a
 * running quiz on a tablet would be interrupted, a quit dialog tagged with a DialogTag is shown
 * instead, and the confirmed choice comes back through onResult, either directly or forwarded from
 * onButtonClick. onResult then performs the postponed action, and it also clears the deck, starts
 * the vocabulary import task and opens the premium offer. Fragment lookups use each class's
 * canonical name as the tag, and the import task is cancelled in onStop.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torvibex.ActionBarActivity;
import com.torvibex.ChildDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.security.trial.TrialManager;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.branding.dialog.cambridge.CambridgeFCDialog;
import com.evrivo.branding.dialog.cambridge.CambridgeFCIconsDialog;
import com.evrivo.branding.dialog.cambridge.DialogButton;
import com.evrivo.branding.dialog.cambridge.DialogButtonListener;
import com.evrivo.branding.dialog.cambridge.DialogType;
import com.evrivo.branding.dialog.cambridge.FcDialogFactory;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.DrawerHost;
import com.evrivo.deluxe.en.ru.ScreenNavigator;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.dialogs.DialogTag;
import com.evrivo.deluxe.en.ru.dialogs.ResultListener;
import com.evrivo.deluxe.en.ru.flashcard.VocabularyExportTask;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;
import com.evrivo.deluxe.en.ru.ivs.LoginDialog;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

public class FCMainActivity extends ChildDrawerActivity implements DialogButtonListener, ResultListener, DrawerHost, PageSelectionListener, BoxSelectionListener, ContextualModeListener {


    /**
     * Used only on tablets; it is created lazily and replaced by a fresh instance whenever a quiz
     * is restarted.
     */
    private FCQuizFragment quizFragment;
    /**
     * Stays null on phones and on tablets without flashcard sets, unless openSettings creates it.
     */
    FCSettingsFragment settingsFragment;
    public FCMainFragment menuFragment;

    /**
     * Holds the running import; cleared by onImportFinished or cancelled and cleared in onStop.
     */
    VocabularyExportTask currentTask;

    @Override
    public final Screen getType() {
        return Screen.FLASHCARD;
    }

    /**
     * Only acts on tablets: if the settings panel is already shown it refreshes its cards,
     * otherwise it gets or restores the fragment and shows it.
     */
    protected final void openSettings() {
        if (LayoutUtils.isTablet()) {
            if (settingsFragment != null && isFragmentShown(settingsFragment))
                settingsFragment.refreshCards();
            else {
                settingsFragment = getSettingsFragment(getIntent().getExtras());
                showFragment(settingsFragment);
            }
        }
    }

    /**
     * On a tablet the icon help is embedded in the right panel; on a phone it is shown as a
     * floating dialog. Both use the dialog's class name as tag.
     */
    private void showIconsDialog() {
        CambridgeFCIconsDialog exDialog = new CambridgeFCIconsDialog();
        if (LayoutUtils.isTablet()) {
            showFragment(exDialog, exDialog.getClass().getCanonicalName());
        } else {
            exDialog.show(getSupportFragmentManager(), exDialog.getClass().getCanonicalName());
        }
    }

    /**
     * True only when a quiz fragment exists and the fragment manager holds a fragment under
     * FCQuizFragment's tag.
     */
    private boolean isQuizShown() {
        return null != quizFragment && null != getSupportFragmentManager().findFragmentByTag(quizFragment.getClass().getCanonicalName());
    }

    /**
     * On phones only the menu list is refreshed. On tablets any settings or quiz fragment is
     * removed from the panel before BrandSpecs refreshes the menu.
     */
    protected final void showMenuPanel() {
        if (!LayoutUtils.isTablet()) {
            menuFragment.refresh();
        } else {
            Fragment settings = getSupportFragmentManager().findFragmentByTag(FCSettingsFragment.class.getCanonicalName());
            if (settings != null) getSupportFragmentManager().beginTransaction().remove(settingsFragment).commit();
            Fragment quiz = getSupportFragmentManager().findFragmentByTag(FCQuizFragment.class.getCanonicalName());
            if (quiz != null) getSupportFragmentManager().beginTransaction().remove(quizFragment).commit();
            BrandSpecs.getInstance().refreshFlashcards(menuFragment, this);
        }
    }

    private FCQuizFragment getQuizFragment() {
        if (quizFragment == null)
            quizFragment = new FCQuizFragment();
        return quizFragment;
    }

    /**
     * After recreation the fragment manager may already hold a restored settings fragment, so it
     * is looked up by tag before a new one is created; this keeps a second instance from being
     * added. openSettings passes the intent extras, so the lookup also runs whenever those extras
     * exist.
     */
    private FCSettingsFragment getSettingsFragment(Bundle savedInstanceState) {
        if (settingsFragment == null) {
            if (savedInstanceState != null) {
                settingsFragment = (FCSettingsFragment) getSupportFragmentManager().findFragmentByTag(FCSettingsFragment.class.getCanonicalName());
            }
            if (settingsFragment == null)
                settingsFragment = FCSettingsFragment.newInstance();
        }
        return settingsFragment;
    }

    /**
     * The shown check looks up the fragment's class name, whatever tag is passed. A fragment that
     * is already present is left alone rather than replaced.
     */
    private void showFragment(Fragment fragment, String tag) {
        if (!isFragmentShown(fragment)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.right_panel, fragment, tag).commit();
        }
    }

    /**
     * The chosen DialogTag comes back through onResult once the user confirms.
     */
    private void showFlashCardDialog(DialogTag dialogTag) {
        BrandSpecs.getInstance().showQuitDialog(this, dialogTag);
    }

    private boolean isFragmentShown(Fragment fragment) {
        return null != getSupportFragmentManager().findFragmentByTag(fragment.getClass().getCanonicalName());
    }

    private void showFragment(Fragment fragment) {
        showFragment(fragment, fragment.getClass().getCanonicalName());
    }

    @Override
    public final void onPageSelected(int label) {
        if (isTrialAllowed(this)) {
            switch (FCMenuItem.labelToItem(label)) {
                case START:
                    if (BrandSpecs.getInstance().checkQuizStart(this)) {
                        if (LayoutUtils.isTablet()) {
                            if (isQuizShown()) {
                                // A running quiz needs confirmation first. Otherwise a fresh
                                // FCQuizFragment replaces the old one so the quiz starts over.
                                // Arguments are evaluated left to right, so quizFragment already
                                // points to the new instance when getClass() builds the tag.
                                if (QuizProgress.IN_PROGRESS == quizFragment.getState()) {
                                    showFlashCardDialog(DialogTag.TAG_FLASHCARDS_DIALOG_STOP_QUIZ_FOR_RESTART);
                                } else {
                                    getSupportFragmentManager().beginTransaction().replace(R.id.right_panel,
                                            quizFragment = new FCQuizFragment(), quizFragment.getClass().getCanonicalName()).commit();
                                }
                            } else {
                                // If no quiz is shown, the existing quiz fragment is used, or one
                                // is created lazily.
                                showFragment(getQuizFragment());
                            }
                        } else {
                            FCQuizActivity.start(this);
                        }
                    }
                    break;
                case DELETE:
                    BrandSpecs.getInstance().showDeleteDialog(this, DialogTag.TAG_FLASHCARDS_DIALOG_DELETE_ALL);
                    break;
                case EDIT:
                    if (BrandSpecs.getInstance().canOpenQuiz(this)) {
                        if (LayoutUtils.isTablet()) {
                            // On a tablet, opening settings while a quiz is in progress asks for
                            // confirmation first.
                            if (isQuizShown() && quizFragment.getState() == QuizProgress.IN_PROGRESS) {
                                showFlashCardDialog(DialogTag.TAG_FLASHCARDS_DIALOG_STOP_QUIZ_SHOW_SETTINGS);
                            } else {
                                showFragment(settingsFragment);
                            }
                        } else {
                            FCSettingsActivity.startSettings(this);
                        }
                    }
                    break;
                case HELP_CARDS:
                    // Both help entries ask for confirmation only on a tablet with a quiz in
                    // progress; otherwise the help is shown at once.
                    if (LayoutUtils.isTablet() && isQuizShown() && quizFragment.getState() == QuizProgress.IN_PROGRESS)
                        showFlashCardDialog(DialogTag.TAG_FLASHCARDS_DIALOG_STOP_QUIZ_SHOW_HOW_MAKE_CARD);
                    else
                        showDialogType(DialogType.HOW_MAKE_CARDS);
                    break;
                case HELP_ICONS:
                    if (LayoutUtils.isTablet() && isQuizShown() && quizFragment.getState() == QuizProgress.IN_PROGRESS)
                        showFlashCardDialog(DialogTag.TAG_FLASHCARDS_DIALOG_STOP_QUIZ_SHOW_ICONS_HELP);
                    else
                        showIconsDialog();
                    break;
            }
        }
    }

    /**
     * Called when an import ends: it forgets the task and reloads the menu list and, if it exists,
     * the settings grid.
     */
    static void onImportFinished(FCMainActivity activity) {
        activity.currentTask = null;
        activity.menuFragment.refresh();
        if (activity.settingsFragment != null)
            activity.settingsFragment.refreshCards();
    }

    /**
     * Returns true when the app is not licensed or when consumeExpiredNotice() returns true.
     * Otherwise it sends the user back to the last screen through ScreenNavigator and returns
     * false.
     */
    static boolean isTrialAllowed(ActionBarActivity activity) {
        if (!LaunchApplication.isLicensed() || TrialManager.getInstance().consumeExpiredNotice()) {
            return true;
        } else {
            ScreenNavigator.restoreLastState(activity);
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 42 refreshes the settings grid. Codes 4242 and 1 fall back to the menu
        // panel, and only when the deck has no cards left.
        if (requestCode == 42) {
            settingsFragment.refreshCards();
        } else if ((requestCode == 4242 || requestCode == 1) && LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine().getCards().isEmpty()) {
            showMenuPanel();
        }
    }

    @Override
    public final void onButtonClick(CambridgeFCDialog dialog, DialogButton clicked) {
        dialog.dismiss();
        // Any button dismisses the dialog, but only a button whose type is 250 triggers an action.
        if (250 == clicked.type) {
            DialogType type = dialog.getMessages().type;
            if (DialogType.HOW_MAKE_CARDS == type || DialogType.NO_CARDS_ADDED == type) {
                finish();
            } else if (DialogType.CANT_START_QUIZ == type) {
                if (LayoutUtils.isTablet())
                    showFragment(settingsFragment);
                else
                    FCSettingsActivity.startSettings(this);
            } else if (DialogType.FORCE_STOP_QUIZ == type || DialogType.DELETE_ALL_CARDS == type) {
                // Confirmation dialogs carry their DialogTag as data; forwarding it as RESULT_OK
                // sends the choice through the same path as other dialog results.
                if (dialog.getMessages().getData() instanceof DialogTag)
                    onResult((DialogTag) dialog.getMessages().getData(), Activity.RESULT_OK, null);
            }
        }
    }

    /**
     * The dialog's content comes from FcDialogFactory for the given type, and type.toString() is
     * its tag. As with the icon help, tablets embed it and phones float it.
     */
    public final void showDialogType(DialogType type) {
        CambridgeFCDialog exDialog = new CambridgeFCDialog();
        FcDialogFactory.createDialog(type).showIn(exDialog);
        if (LayoutUtils.isTablet()) {
            showFragment(exDialog,type.toString());
        } else {
            exDialog.show(getSupportFragmentManager(), type.toString());
        }
    }

    @Override
    public final void onResult(DialogTag dialogTag, int resultCode, Bundle data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (dialogTag) {
                case TAG_FLASHCARDS_DIALOG_DELETE_ALL:
                    // Every card is removed from the deck before the menu panel is redrawn, so the
                    // redrawn menu starts from an empty deck.
                    LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine().clearAll();
                    showMenuPanel();
                    break;
                case TAG_FLASHCARDS_DIALOG_STOP_QUIZ_SHOW_SETTINGS:
                    showFragment(settingsFragment);
                    break;
                case TAG_FLASHCARDS_DIALOG_STOP_QUIZ_SHOW_HOW_MAKE_CARD:
                    showDialogType(DialogType.HOW_MAKE_CARDS);
                    break;
                case TAG_FLASHCARDS_DIALOG_STOP_QUIZ_SHOW_ICONS_HELP:
                    showIconsDialog();
                    break;
                case TAG_FLASHCARDS_DIALOG_STOP_QUIZ_BACK_PRESSED:
                    finish();
                    break;
                case TAG_FLASHCARDS_DIALOG_STOP_QUIZ_FOR_RESTART:
                    // Same restart as in onPageSelected: quizFragment is reassigned before its
                    // class name is read for the tag.
                    getSupportFragmentManager().beginTransaction().replace(R.id.right_panel,
                            quizFragment = new FCQuizFragment(), quizFragment.getClass().getCanonicalName()).commit();
                    break;
                case TAG_FLASHCARDS_DIALOG_VOKABELTRAINER_OFFLINE:
                    new LoginDialog(this).show();
                    break;
                case TAG_FLASHCARDS_DIALOG_VOKABELTRAINER_IMPORT:
                    // Without a connection only a toast is shown and no task is started.
                    if (!AppUtils.isOnline()) {
                        Toast.makeText(LaunchApplication.getInstance(), R.string.ivs_check_connection, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    currentTask = new MainImportTask(this, this);
                    // THREAD_POOL_EXECUTOR lets the import run alongside other AsyncTasks instead
                    // of queueing on the default serial executor.
                    currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case TAG_FLASHCARDS_DIALOG_VOKABELTRAINER_PREMIUM_OFFER:
                    String premiumAppPackage = "com.nomtek";
                    // If the premium app is installed it is launched in a new task; otherwise its
                    // store page is opened.
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(premiumAppPackage);
                    if (launchIntent != null) {
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launchIntent);
                    } else {
                        AppUtils.openStorePage(this, premiumAppPackage);
                    }
                    break;
            }
        }
        // The sign-in choice is a neutral-button result, so it is checked apart from the RESULT_OK
        // cases above.
        if (resultCode == DialogInterface.BUTTON_NEUTRAL && DialogTag.TAG_FLASHCARDS_DIALOG_VOKABELTRAINER_SIGNIN == dialogTag) {
            FCMainFragment.showSignIn(this);
        }
    }

    @Override
    public final void onBoxSelected(CardBox box) {
        // Each box opens its own detail settings screen, identified by the box's local id.
        FCDetailSettingsActivity.start(this, box.getLocalId());
    }

    @Override
    public final void onModeChanged(ListMode mode) {
        // The menu is in normal mode only for ListMode.NORMAL; any other mode switches it out.
        menuFragment.setNormalMode(mode.equals(ListMode.NORMAL));
    }

    @Override
    public final void finishSelection() {
        showMenuPanel();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void refreshSettingsView() {
        if (settingsFragment != null) {
            settingsFragment.finishActionMode();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LayoutUtils.applySpacerWeights(this,
                LayoutUtils.isTablet() ?
                        R.dimen.left_right_spacer_weight_twopanes :
                        R.dimen.left_right_spacer_weight_center);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new StringBuilder().append(hashCode()).append("|\tFCMainActivity.onCreate ; savedInstanceState : ")
                .append(String.valueOf(savedInstanceState != null));
        View content = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        // The flashcard layout is inflated into the drawer's content_frame; tablets get the
        // two-pane layout.
        getLayoutInflater().inflate(LayoutUtils.isTablet() ?
                        R.layout.mflashcard_main_activity_twopanes
                        : R.layout.mflashcard_main_activity,
                (ViewGroup) content.findViewById(R.id.content_frame), true);
        setContentView(content);

        if (!BrandSpecs.getInstance().isHomeEnabled(this)) {
            getSupportActionBar().setIcon(LaunchApplication.getCurrentProduct().getIconResource(getResources(), getPackageName()));
        }

        LayoutUtils.applySpacerWeights(this,
                LayoutUtils.isTablet() ?
                        R.dimen.left_right_spacer_weight_twopanes :
                        R.dimen.left_right_spacer_weight_center);

        // The menu fragment is declared in the layout, so it already exists after setContentView.
        menuFragment = (FCMainFragment) getSupportFragmentManager().findFragmentById(R.id.flashcard_menu_fragment);
        onDrawerToggled(content);

        // The import starts only when the intent carries "import_Need_Launch" set to true.
        if (getIntent().hasExtra("import_Need_Launch")
                && getIntent().getBooleanExtra("import_Need_Launch", false)) {
            menuFragment.onImportLaunch();
        }

        // The settings and quiz fragments are set up only on tablets whose brand has flashcard
        // sets. After recreation the quiz fragment is taken from the fragment manager by tag
        // instead of being created again.
        if (LayoutUtils.isTablet()
                && BrandSpecs.getInstance().hasFlashcardSets()) {
            settingsFragment = getSettingsFragment(savedInstanceState);
            if (quizFragment == null) {
                if (savedInstanceState != null) {
                    quizFragment = (FCQuizFragment) getSupportFragmentManager()
                            .findFragmentByTag(FCQuizFragment.class.getCanonicalName());
                } else {
                    quizFragment = getQuizFragment();
                }
            }
            // The first page is opened only on a fresh start, so panels restored after recreation
            // are not replaced.
            if (savedInstanceState == null) {
                onPageSelected(BrandSpecs.getInstance().getFlashcardLayout());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back during a running quiz asks for confirmation; the confirmed
            // TAG_FLASHCARDS_DIALOG_STOP_QUIZ_BACK_PRESSED result finishes the activity in
            // onResult.
            if (isQuizShown() && QuizProgress.IN_PROGRESS == quizFragment.getState()) {
                showFlashCardDialog(DialogTag.TAG_FLASHCARDS_DIALOG_STOP_QUIZ_BACK_PRESSED);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // In child mode, the home button follows the same rule as the back key.
        if (android.R.id.home == item.getItemId() && isChildMode()) {

            if (isQuizShown() && QuizProgress.IN_PROGRESS == quizFragment.getState()) {
                showFlashCardDialog(DialogTag.TAG_FLASHCARDS_DIALOG_STOP_QUIZ_BACK_PRESSED);
                return true;
            } else {
                return super.onOptionsItemSelected(item);
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected final void onDrawerToggled(View view) {
        super.onDrawerToggled(view);
        // In child mode the action bar icon is set unless the brand enables home. Otherwise
        // MainResultCallback is installed as the drawer visibility listener, but only once
        // settingsFragment exists.
        if (isChildMode()) {
            if (!BrandSpecs.getInstance().isHomeEnabled(this)) {
                getSupportActionBar().setIcon(LaunchApplication.getCurrentProduct().getAppIconResId());
            }
        } else {
            if (settingsFragment != null)
                getDrawerController().setVisibilityListener(new MainResultCallback(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isTrialAllowed(this)) return;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A running export is cancelled when the activity stops, and the field is cleared so
        // onImportFinished is not expected for it.
        if (currentTask != null) {
            currentTask.cancelExport();
            currentTask = null;
        }
    }
}
