package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.SettingsItem;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.dialogs.CommonDialogText;
import com.evrivo.deluxe.en.ru.dialogs.DialogTag;
import com.evrivo.deluxe.en.ru.flashcard.FlashcardFiles;
import com.evrivo.deluxe.en.ru.ivs.LoginDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// The flashcard main menu: start quiz, edit cards, delete all, help; the cards' export to a file and import from one
public class FCMainFragment extends Fragment implements FlashcardControls {

    private static final int PICK_FILE = 1;
    private static final int IMPORT_FILE = 2;

    private final PageSelectionListener pageListener = new FragmentPageListener(this);
    private LinearLayout menuLayout;
    private List<SettingsItem> items = new ArrayList<SettingsItem>();
    private boolean normalMode = true;

    static void showSignIn(FCMainActivity activity) {
        new LoginDialog(activity).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView root = new ScrollView(getActivity());
        menuLayout = new LinearLayout(getActivity());
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(menuLayout);
        refresh();
        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.export_import_flashcards, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.export_flashcards) {
            File file = FlashcardFiles.exportToFile(LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine().toJson());
            if (file != null) {
                Intent send = new Intent(Intent.ACTION_SEND).setType("application/octet-stream")
                        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.flashcard_export))
                        .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".files", file))
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(send, getString(R.string.flashcard_choose_app_title)));
            }
        } else if (item.getItemId() == R.id.import_flashcards) {
            onImportLaunch();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_FILE && resultCode == Activity.RESULT_OK && data != null) {
            startActivityForResult(new Intent(getActivity(), FCCap.class).putExtra("data", data), IMPORT_FILE);
        } else if (requestCode == IMPORT_FILE && data != null) {
            String product = data.getStringExtra("productIdInFile");
            if (data.getBooleanExtra("exceptionWas", false)) {
                String error = data.getStringExtra("error");
                CommonDialogText.showMessage(getActivity(), getString("another_container".equals(error) ? BrandSpecs.getInstance().getImportErrorRes()
                        : "error_one".equals(error) ? R.string.flashcard_problem_with_import_file : R.string.flashcard_import_file_wrong));
            } else if (product != null) {
                CommonDialogText.showMessageWithTitle(getActivity(), getString(R.string.flashcard_wrong_product_import_title),
                        getString(R.string.flashcard_wrong_product_import_body, ProductCatalog.getInstance().findProduct(product).localize(" ")),
                        DialogTag.TAG_FLASHCARDS_DIALOG_WRONG_PRODUCT_IN_IMPORT);
            } else {
                CommonDialogText.showMessage(getActivity(), getString(R.string.flashcard_import_is_done));
                FCMainActivity.onImportFinished((FCMainActivity) getActivity());
            }
        }
    }

    final void showPage(int page) {
        ((FCMainActivity) getActivity()).onPageSelected(page);
    }

    public final void refresh() {
        if (menuLayout == null)
            return;
        menuLayout.removeAllViews();
        items = BrandSpecs.getInstance().createFlashcardMenu(getActivity(), menuLayout, this);
        setNormalMode(normalMode);
    }

    public final void setNormalMode(boolean normal) {
        normalMode = normal;
        for (SettingsItem item : items)
            item.setRootEnabled(normal);
    }

    // The file to import is picked in the user's file manager, then read by FCCap
    public final void onImportLaunch() {
        try {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), PICK_FILE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.flashcard_need_file_manager, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onPageSelected(int page) {
        showPage(page);
    }

    @Override
    public final void startQuiz() {
        pageListener.onPageSelected(FlashcardPages.QUIZ);
    }

    @Override
    public final void openSettings() {
        pageListener.onPageSelected(FlashcardPages.SETTINGS);
    }

    @Override
    public final void deleteAll() {
        pageListener.onPageSelected(FlashcardPage.CARD);
    }
}
