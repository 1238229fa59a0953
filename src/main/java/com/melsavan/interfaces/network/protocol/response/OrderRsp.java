/*
 * Parses an order response by logging the full JSON, then decoding the "PayOrderInfo" and "View"
 * objects from its "Body" through ABSIO. Each decoded schema is stored through its setter. Both
 * parts are optional, and a part that was absent stays null on a fresh instance.
 */
package com.melsavan.interfaces.network.protocol.response;

import com.melsavan.interfaces.network.framwork.ABSIO;
import com.melsavan.interfaces.network.framwork.Response;
import com.melsavan.interfaces.network.protocol.schemas.OrderInfo_Schema;
import com.melsavan.interfaces.network.protocol.schemas.View_Schema;
import com.melsavan.utils.Logger;

import org.json.JSONObject;

public class OrderRsp extends Response
{
    private final String TAG = OrderRsp.class.getSimpleName();
    private OrderInfo_Schema OrderInfo;
    private View_Schema view;

    /**
     * The order info is read from the "PayOrderInfo" key, which differs from the field name
     * OrderInfo.
     */
    private static final String Order_Info = "PayOrderInfo";
    private static final String VIEW = "View";

    public OrderRsp()
    {

    }

    @Override
    public void bodyReadFrom(JSONObject json)
    {
        // Logging runs before the null check, so only non-null input is logged.
        if (json != null) Logger.log("json :" + json.toString());
        if (json == null) return;

        // Catches every Exception, not only JSONException, so a failed decode of the order info
        // also skips the view and is only printed.
        try
        {
            if (!json.has("Body")) return;

            JSONObject body = json.getJSONObject("Body");

            if (body.has(Order_Info))
            {
                JSONObject orderObj = body.getJSONObject(Order_Info);

                OrderInfo_Schema orderSchema = (OrderInfo_Schema) ABSIO
                        .decodeSchema(OrderInfo_Schema.class, orderObj);

                setOrderInfo(orderSchema);
            }

            if (body.has(VIEW))
            {
                JSONObject viewObj = body.getJSONObject(VIEW);
                View_Schema viewSchema = (View_Schema) ABSIO
                        .decodeSchema(View_Schema.class, viewObj);

                setView(viewSchema);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public View_Schema getView()
    {
        return view;
    }

    public void setView(View_Schema view)
    {
        this.view = view;
    }

    public OrderInfo_Schema getOrderInfo()
    {
        return OrderInfo;
    }

    public void setOrderInfo(OrderInfo_Schema orderInfo)
    {
        OrderInfo = orderInfo;
    }

}
