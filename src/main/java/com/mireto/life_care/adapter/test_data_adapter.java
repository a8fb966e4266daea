/*
 * Shows a list of TestModal rows in a RecyclerView, one row_test_dashboard layout per item, with
 * its department and sn and alternating dark and light backgrounds. The adapter keeps the list
 * reference it was given and reads from it on every bind and count.
 */
package com.mireto.life_care.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireto.life_care.ModalClass.TestModal;
import com.mireto.life_care.R;

import java.util.List;

public class test_data_adapter extends RecyclerView.Adapter<test_data_adapter.RecyclerViewHolder> {

    Context ctx;
    List<TestModal> testModal;

    public test_data_adapter(Context ctx,List<TestModal> testModal) {
        this.ctx = ctx;
        this.testModal = testModal;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing attachToRoot as false lets the RecyclerView attach the row itself while the
        // parent's layout params still apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_test_dashboard, parent, false);
        return new RecyclerViewHolder(v,ctx,testModal);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {

        // The background is set on every bind because holders are recycled: position 0 gets dark,
        // 1 light and 2 dark again, so a reused holder never keeps the last row's shade.
        if(position%2==0)
            holder.ll1.setBackgroundResource(R.drawable.layout_bg_dark);
        else
            holder.ll1.setBackgroundResource(R.drawable.layout_bg_light);

        holder.text1.setText(testModal.get(position).getDept());
        holder.text2.setText(testModal.get(position).getSn());
    }

    @Override
    public int getItemCount() {
        // If the list is null, size() throws; the exception is caught and the count stays 0, so
        // nothing is shown.
        int cnt=0;
        try
        {
            cnt=testModal.size();
        }
        catch (Exception e)
        {

        }
        return cnt;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        Context ctx;
        List<TestModal> testModal;
        TextView text1,text2;
        LinearLayout ll1;

        /**
         * Views are looked up once per holder, so each later bind only sets text and a background.
         */
        public RecyclerViewHolder(@NonNull View itemView,Context ctx,List<TestModal> testModal) {
            super(itemView);
            this.ctx=ctx;
            this.testModal=testModal;
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            ll1=itemView.findViewById(R.id.ll1);
        }
    }
}
