/*
 * Collects a claimant's name and ID number for the free ticket passed in as a Parcelable, and
 * submits the claim. getInitParams must run before initView, because initView paints the header
 * from detail. A confirm tap passes a double-click guard and reaches submit. submit validates both
 * fields and builds the request. On a success status it sets RESULT_OK, so the detail screen
 * reloads, and replaces this screen with the certificate.
 */
package com.minotra.yrpiao.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.entity.OrderStatus;
import com.minotra.yrpiao.entity.TicketDetail;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.utils.ShowUtils;
import com.minotra.yrpiao.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;
import java.util.TreeMap;

/**
 * Claims the free ticket of the "detail" show with the holder's name and ID (Free/draw). A claim
 * (status "1") returns RESULT_OK and goes on to the certificate; any answer's msg is shown.
 */
public class FreeTicketOrderActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.ticket_pic)
    ImageView ticketPic;
    @Bind(R.id.ticket_name)
    TextView ticketName;
    @Bind(R.id.ticket_time)
    TextView ticketTime;
    @Bind(R.id.ticket_place)
    TextView ticketPlace;
    @Bind(R.id.ticket_price)
    TextView ticketPrice;
    @Bind(R.id.ticket_status)
    ImageView ticketStatus;
    @Bind(R.id.user_name)
    EditText userName;
    @Bind(R.id.user_id)
    EditText userId;
    @Bind(R.id.ticket_confirm)
    TextView ticketConfirm;
    @Bind(R.id.ticket_price_text)
    TextView ticketPriceText;
    @Bind(R.id.ticket_stock)
    TextView ticketStock;

    /**
     * Taken whole from the "detail" extra and never reloaded here, so stock and status show what
     * the detail screen last loaded.
     */
    TicketDetail detail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_free_ticket_order;
    }

    @Override
    public void getInitParams() {
        detail = getIntent().getParcelableExtra("detail");
    }

    @Override
    public void initView() {
        ImageLoader.getInstance().displayImage(detail.getPic(), ticketPic);
        ticketName.setText(detail.getTitle());
        ticketTime.setText(detail.getShow_time());
        ticketPlace.setText(detail.getShow_place());
        ticketPrice.setText("免费");
        ticketStatus.setImageResource(ShowUtils.freeTicketStatus(detail.getStatus()));
        ticketStock.setText("剩余" + detail.getStock() + "张");
        EventHelper.click(this, ticketConfirm);
        // Resets the shared double-click timer so a recent tap on another screen cannot make the
        // first confirm here count as a double click.
        TimeUtils.resetLastClickTime();
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastDoubleClick reports as too quick are dropped, so a double tap sends one
        // claim.
        if (v.getId() == R.id.ticket_confirm && !TimeUtils.isFastDoubleClick()) {
            submit();
        }
    }

    private void submit() {
        // The keyboard is hidden first, whether validation then fails or the request goes out.
        hideSoft(userName);
        String name = userName.getText().toString().trim();
        String idCard = userId.getText().toString().trim();
        // Submission stops when isEmpty returns false for either field; || short-circuits, so the
        // ID check runs only once the name passes.
        if (!isEmpty(name, "请填写领票人姓名") || !isEmpty(idCard, "请填写身份证号")) {
            return;
        }
        Map<String, String> params = new TreeMap<>();
        // The token is read without a check; the detail screen opens this one only after
        // LoginHelp.check passes.
        params.put("token", app.getUserInfo().getToken());
        params.put("id", String.valueOf(detail.getId()));
        params.put("user_name", name);
        params.put("user_id", idCard);
        HttpDataListener<OrderStatus> listener = new HttpDataListener<OrderStatus>() {
            @Override
            public void onNext(OrderStatus result) {
                // The server's msg is shown for every answer, success or not.
                Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
                if ("1".equals(result.getStatus())) {
                    // Set before readyGoThenKill so the result reaches the detail screen when this
                    // one finishes.
                    setResult(RESULT_OK);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("detail", detail);
                    readyGoThenKill(FreeTicketCertificateActivity.class, bundle);
                }
            }
        };
        HttpRequestProxy.getInstance().freeDraw(new HttpDataSubscriber<>(listener, this, true), params);
    }
}
