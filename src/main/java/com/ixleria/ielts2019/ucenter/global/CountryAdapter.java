/*
 * Keeps the country list for the RecyclerView, showing each entry as "+code" and a name, and
 * passing row taps on to an ItemClickListener. The activity fills it through setCountries and
 * reads back the tapped entry through getCountry. The framework hooks at the bottom hand off to
 * the typed helpers createItemViewHolder and bindItemView.
 */
package com.ixleria.ielts2019.ucenter.global;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.callback.ItemClickListener;
import com.ixleria.ielts2019.ucenter.model.Country;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter {
    private List<Country> countries;
    private ItemClickListener itemClickListener;

    public CountryAdapter() {
        // Starting with an empty list makes getItemCount return 0 before any data arrives.
        countries = new ArrayList<>();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public synchronized void setCountries(List<Country> countries) {
        // The caller's list is stored as given, and notifyDataSetChanged rebinds every visible
        // row.
        this.countries = countries;
        notifyDataSetChanged();
    }

    public Country getCountry(int position) {
        // The position goes straight to List.get, so it must lie between 0 and size minus 1.
        return countries.get(position);
    }

    public CountryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_global_area,parent,false);
        // Each holder keeps the listener that was current when it was created.
        return this.new CountryViewHolder(view, itemClickListener);
    }

    public void bindItemView(final CountryViewHolder holder, int position) {
        Country country = countries.get(position);
        if (country == null) return;
        holder.codeText.setText("+" + country.getCountryCode());
        holder.countryText.setText(country.getCountryName());

    }

    @Override
    public int getItemCount() {
        // If setCountries was given null, the list shows no rows instead of throwing.
        return countries == null ? 0 : countries.size();
    }

    /**
     * 地区Holder
     */
    protected class CountryViewHolder extends RecyclerView.ViewHolder {
        private TextView codeText;
        private TextView countryText;
        private RelativeLayout itemLayout;

        public CountryViewHolder(View view, final ItemClickListener listener) {
            super(view);
            codeText = view.findViewById(R.id.tv_global_code);
            countryText = view.findViewById(R.id.tv_global_country);
            itemLayout = view.findViewById(R.id.rl_global_area);
            // The whole row layout takes the tap, and the position is read at click time so it
            // matches the row's current place in the list.
            itemLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onItemClick(view,getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((CountryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
