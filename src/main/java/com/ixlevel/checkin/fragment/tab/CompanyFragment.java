/*
 * Shows the logged-in employee's company details: name, user counts and an expiry description. It
 * fetches them with one POST request through the application's Volley queue. onViewCreated runs
 * initViews, initData and initEvent in that order, because the response callback writes into the
 * views that initViews binds. The back button closes the host activity, and the underlined phone
 * text opens the dialer.
 */
package com.ixlevel.checkin.fragment.tab;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.Company;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiJson;
import com.ixlevel.checkin.net.JsonCodec;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.vo.Input;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyFragment extends Fragment {
    private TextView backButton;
    private TextView nameText;
    private TextView userCountText;
    private TextView registeredUserText;
    private TextView expireText;
    private TextView phoneText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_company, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views must be bound before initData, since its response listener writes into them.
        initViews(view);
        initData();
        initEvent();
    }

    private void initViews(View view) {
        backButton = view.findViewById(R.id.btn_back);
        nameText = view.findViewById(R.id.company_span_name_text);
        userCountText = view.findViewById(R.id.span_user_num);
        registeredUserText = view.findViewById(R.id.span_apply_num);
        expireText = view.findViewById(R.id.company_span_over_text);
        phoneText = view.findViewById(R.id.phone_text);
        // The underline flag is applied to the text paint so the phone number looks like a link.
        phoneText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    private void initData() {
        // The company ID comes from the employee object cached under "EmployeeInfo"; no fallback
        // is shown if that cache is absent.
        Employee employee = CacheUtils.getObject("EmployeeInfo", Employee.class);
        int companyId = employee.getCompanyID();

        String url = ApiClient.baseUrl+"ManagementService/GetCompanyInfoByCompanyID";
        Input in = new Input();
        in.companyID = companyId;
        // The body holds only the company ID, serialized to a JSON string by JsonCodec.
        String bodyStr = JsonCodec.toJson2(in);

        // The full request body is written to the log under the tag "TAG".
        Log.i("TAG", bodyStr);

        // The response listener turns the JSON into a Company with ApiJson and fills the text
        // views.
        JsonRequest jsonRequest = new JsonRequest<JSONObject>(Request.Method.POST, url, bodyStr,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Company company = ApiJson.parseJson(response.toString(), Company.class);
                        nameText.setText(company.getName());
                        userCountText.setText(String.valueOf(company.getUsers()));
                        registeredUserText.setText(String.valueOf(company.getRegisteredUsers()));
                        // An agent ID of 0 shows "无限期". Otherwise a buy-out shows "买断", and any
                        // other company shows its deadline formatted as a date only.
                        if (company.getAgentID() == 0) {
                            expireText.setText("无限期");
                        } else {

                            if (company.IsBuyOut) {
                                expireText.setText("买断");
                            } else {
                                expireText.setText(DateUtils.toDateOnlyTimestamp(company.getDeadLine()));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            // Errors are ignored, so the text views keep whatever the layout set.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The body bytes are decoded with the charset from the response headers and
                    // parsed into a JSONObject. Bad encoding or bad JSON becomes a ParseError, so
                    // Volley routes it to the error listener.
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONObject(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };
        // The request is sent on the application-wide queue, and its callbacks arrive later on the
        // main thread.
        CheckInApplication.getInstance().getRequestQueue().add(jsonRequest);
    }

    private void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-00000000"));
                getActivity().startActivity(intent);
            }
        });
    }
}
