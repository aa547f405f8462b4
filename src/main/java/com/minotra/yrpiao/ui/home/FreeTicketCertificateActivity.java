/*
 * Shows the title, time and place of the show passed in as "detail", then asks freeCertificate for
 * the admission code using the user's token and the show id. When the reply arrives, its QR image
 * address is loaded into ticketQr by ImageLoader. Until then the image view stays empty.
 */
package com.minotra.yrpiao.ui.home;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.entity.FreeTicketCertificate;
import com.minotra.yrpiao.entity.TicketDetail;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;
import java.util.TreeMap;

/**
 * The QR picture (Free/certificate) that admits the user with the free ticket of the "detail" show.
 */
public class FreeTicketCertificateActivity extends BaseActivity {

    @Bind(R.id.ticket_qr)
    ImageView ticketQr;
    @Bind(R.id.ticket_name)
    TextView ticketName;
    @Bind(R.id.ticket_time)
    TextView ticketTime;
    @Bind(R.id.ticket_place)
    TextView ticketPlace;

    TicketDetail detail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_free_ticket_certificate;
    }

    @Override
    public void getInitParams() {
        // initView dereferences detail, so the "detail" extra must be present.
        detail = getIntent().getParcelableExtra("detail");
    }

    @Override
    public void initView() {
        ticketName.setText(detail.getTitle());
        ticketTime.setText(detail.getShow_time());
        ticketPlace.setText(detail.getShow_place());
        Map<String, String> params = new TreeMap<>();
        // Requires a logged-in user; getUserInfo() is dereferenced directly.
        params.put("token", app.getUserInfo().getToken());
        params.put("id", String.valueOf(detail.getId()));
        HttpDataListener<FreeTicketCertificate> listener = new HttpDataListener<FreeTicketCertificate>() {
            @Override
            public void onNext(FreeTicketCertificate result) {
                // Loading runs asynchronously, so the view stays blank until the image itself
                // arrives.
                ImageLoader.getInstance().displayImage(result.getQr(), ticketQr);
            }
        };
        HttpRequestProxy.getInstance().freeCertificate(new HttpDataSubscriber<>(listener, this, false), params);
    }
}
