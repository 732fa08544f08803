package com.lorlano;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls to the company's web service: plain HTTP POSTs of form fields to the server address.
 * When the server can't be reached both calls return Utils.CONNECTION_ERROR.
 */
public class WebService {

    /**
     * Returns the update feed XML changed since revision, with the prices changed since priceDate
     * when the login is valid.
     */
    public static String getUpdate(String email, String password, int revision, int priceDate) {
        return post("GetUpdate", "email", email, "password", password,
                "revision", Integer.toString(revision), "priceDate", Integer.toString(priceDate));
    }

    /**
     * Sends one form; returns "SOK" on success, else the server's error text.
     */
    public static String saveContactForm(String category, String subject, String body, String photo,
                                         String email, String phone, String loginEmail,
                                         String loginPassword, String name, String company) {
        return post("SaveContactForm", "category", category, "subject", subject, "body", body,
                "photo", photo, "email", email, "phone", phone, "loginEmail", loginEmail,
                "loginPassword", loginPassword, "name", name, "company", company);
    }

    /**
     * Posts the name and value pairs to the server address + method and returns the reply body.
     */
    private static String post(String method, String... fields) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                if (i > 0) {
                    form.append('&');
                }
                form.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(Utils.getServerURL() + method).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                reply.write(buffer, 0, read);
            }
            in.close();
            connection.disconnect();
            return reply.toString("UTF-8");
        } catch (IOException e) {
            return Utils.CONNECTION_ERROR;
        }
    }
}
