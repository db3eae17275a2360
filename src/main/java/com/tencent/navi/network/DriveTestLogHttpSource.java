/*
 * Sends one drive-test log record as a JSON POST to the message-center test-log endpoint and does
 * not wait for it. The caller gets no result, and a failed request is dropped without any report.
 */
package com.tencent.navi.network;

import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DriveTestLogHttpSource {
    /**
     * 上传日志
     */
    public static void log(String apiData,String extData,String forward,String model,String reportPoint,String road,int type) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("apiData", apiData);
        jsonObject.addProperty("extData", extData);
        jsonObject.addProperty("forward", forward);
        jsonObject.addProperty("model", model);
        jsonObject.addProperty("reportPoint", reportPoint);
        jsonObject.addProperty("road", road);
        // The type is sent as its decimal string, so 3 becomes "3"; the other fields are passed as
        // given.
        jsonObject.addProperty("type", String.valueOf(type));
        OKHttpClientUtils.getInstance().postRequest(NavigatorUrlManager.getServiceMessage().concat(
                NavigatorUrlManager.MessageCenterInterFace.DRIVE_TEST_LOG),jsonObject).enqueue(
                              new Callback() {
                                  @Override
                                  public void onFailure(Call call, IOException e) {
                                  }

                                  @Override
                                  public void onResponse(Call call, Response response) throws IOException {
                                      // The body is never read, so closing the response is what
                                      // releases the connection.
                                      response.close();
                                  }
                              });
    }
}
