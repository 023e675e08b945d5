/*
 * Shows a list of countries with their dialing codes and returns the one the user taps to the
 * screen that opened it. onCreate builds the list and error panel, attaches a presenter, then
 * starts a load. The presenter answers through showCountries or showNetworkError, and both hide
 * the loading indicator. The error panel's reload button runs the same load again. The presenter
 * is detached and dropped in onDestroy.
 */
package com.ixleria.ielts2019.ucenter.global;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.base.useddimen.BaseOldActivityOfDimen;
import com.ixleria.ielts2019.callback.ItemClickListener;
import com.ixleria.ielts2019.event.EventMessage;
import com.ixleria.ielts2019.ucenter.model.Country;
import com.ixleria.ielts2019.view.TryCatchLayoutManager;

import java.util.List;

/**
 * 国家区号选择ui
 */
public class CountryActivity extends BaseOldActivityOfDimen implements ItemClickListener, CountryView {

    private CountryAdapter adapter;
    private BaseCountryPresenter presenter;
    private LinearLayout errorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        initViews();
        initPresenter();
        // The order matters: the load needs the presenter, and its callbacks write to the adapter
        // and error panel built in initViews.
        loadCountryList();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_country;
    }


    public void initViews() {
        RecyclerView recyclerView = findViewById(R.id.rv_area);
        errorLayout = findViewById(R.id.ll_net_error);
        // The activity itself is the click listener, so taps on the reload button arrive in
        // onClick below.
        findViewById(R.id.btn_reload).setOnClickListener(this);

        adapter = new CountryAdapter();

        LinearLayoutManager layoutManager = new TryCatchLayoutManager(this);
        // 设置为竖向布局
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The adapter passes this listener into each row holder when the holder is created, so it
        // must be set before rows are laid out.
        adapter.setItemClickListener(this);
    }

    private void initPresenter() {
        presenter = new CountryPresenter();
        presenter.attachView(this);
    }

    public void loadCountryList() {
        // The loading indicator is shown here and hidden by whichever result callback runs,
        // success or error.
        showLoading();
        presenter.loadCountries();
    }

    @Override
    public void showCountries(List<Country> countries) {
        hideLoading();
        // After a retry, a failure may have left the error panel showing, so success hides it
        // again.
        errorLayout.setVisibility(View.GONE);
        adapter.setCountries(countries);
    }

    @Override
    public void showNetworkError() {
        hideLoading();
        errorLayout.setVisibility(View.VISIBLE);
        toast(getString(R.string.net_error));
    }

    @Override
    public void onItemClick(View view, int position) {
        Country country = adapter.getCountry(position);
        // A null entry in the list is ignored, and the screen stays open.
        if (country == null) return;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_country", country);
        intent.putExtras(bundle);
        // The caller reads the Country from the extras under "key_country" when the result code is
        // 10011.
        setResult(10011, intent);
        finish();
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void handleMessage(EventMessage message) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // The reload button is the only view routed here, so other ids do nothing.
        if(v.getId() == R.id.btn_reload){
            loadCountryList();
        }
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check keeps a second pass from failing, and clearing the field drops the
        // reference once detached.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
