package com.alririx.trac.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alririx.trac.util.HttpClientHolder;

import okhttp3.HttpUrl;
import okhttp3.Request;

import tech.sigro.navigator.R;

public class AboutSettingsFragment extends BaseSettingsFragment {
    final static String tag = AboutSettingsFragment.class.getName();
    @Bind(R.id.updateFlipper) ViewFlipper flipper;
    int pendingCount = 0;

    @Override public int getTitleResId() {
        return R.string.about_settings;
    }

    @Override
    public void save() {
    }

    @Override
    public void load() {
    }

    @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_settings_about, container, false);
        ButterKnife.bind(this, view);

        ((TextView) view.findViewById(R.id.versionText)).setText(getString(R.string.version, "3.17.13"));

        // the update check is hidden in the demo flavour
        if ("northfield".equals("northfield_demo")) {
            view.findViewById(R.id.updateFlipper).setVisibility(View.GONE);
        }

        String serialNumberText;
        if (!LicenseManager.getInstance().hasLicense()) {
            serialNumberText = getString(R.string.demo_mode);
        }
        else {
            if (LicenseManager.getInstance().getLicenseExpiry() != null) {
                serialNumberText = getString(R.string.trial_mode);
            } else {
                serialNumberText = LicenseManager.getInstance().getSerialNumber();
            }
        }

        ((TextView) view.findViewById(R.id.serialNumberText)).setText(getString(R.string.serial_number) + ": " + serialNumberText);

        final View aboutWindow = view.findViewById(R.id.about_image);
        aboutWindow.setOnClickListener(new EasterEggClickListener(this));

        load();
        return view;
    }

    final void toggleDeveloperMode() {
        final boolean isDeveloperMode = !Settings.isDeveloperMode();

        SharedPreferences.Editor sharedPreferencesEditor = Settings.getPreferences().edit();
        sharedPreferencesEditor.putBoolean("DeveloperMode", isDeveloperMode);
        sharedPreferencesEditor.apply();
        getActivity().recreate();

        Toast.makeText(getContext(), getString(isDeveloperMode ? R.string.developer_mode_enabled : R.string.developer_mode_disabled), Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.checkForUpdates)
    void checkForUpdates() {
        flipper.setDisplayedChild(1);

        final HttpUrl httpUrl = HttpUrl.parse("http://api.config/api/v1/appversion")
                .newBuilder()
                .addQueryParameter("current_version", getVersionName())
                .build();

        final Request request = new Request.Builder()
                .get().url(httpUrl.url())
                .addHeader("Accept", HttpClientHolder.PROTOBUF_TYPE.toString())
                .build();

        final Handler mHandler = new Handler();
        HttpClientHolder.getClient().newCall(request).enqueue(new UpdateCheckCallback(this, mHandler));
    }

    private String getVersionName()
    {
        String result = "3.17.13";

        if (!TextUtils.isEmpty("northfield"))
        {
            result += "-".concat("northfield");
        }

        return result;
    }

    void startDownload(String downloadUrl, String downloadPath) {
        new ApkDownloadTask(this, downloadPath, downloadUrl).execute();
    }

    void installApk(String downloadPath)
    {
        final Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file://" + downloadPath),
            "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(install);
    }
    void showToast(int text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }


    String getDownloadPath(String fileName)
    {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName;
    }
}
