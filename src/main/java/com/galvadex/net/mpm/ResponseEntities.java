/*
 * Plain holders that Gson fills from the JSON bodies of the panel and operator endpoints, matching
 * each field to the key with the same spelling, so renaming a field silently drops its value. Each
 * response type extends BaseResponse for the shared status and error. Nested arrays and objects
 * are read into the small entry classes such as Contact, StatEntry, Point and Vacation.
 */
package com.galvadex.net.mpm;

import java.util.List;

/**
 * JSON bodies of the panel and operator APIs, read by Gson field by field. Every response carries
 * "status" (0 = ok) and, on failure, "error".
 */
public class ResponseEntities {

    public static class BaseResponse {
        public int status;
        public String error;
    }

    public static class Contact {
        public String phone;
        public String email;
    }

    public static class Operator {
        public String name;
        public String credentials;
        public String site;
        public String address;
    }

    /** mpmauth.php */
    public static class LoginResponse extends BaseResponse {
        public String upload_url;
        public String time_url;
        public String license_url;
        public String city_id;
        public String city_name;
        /**
         * This one is a number, unlike city_id; a missing key leaves the int at 0.
         */
        public int telefm_city_id;
        /**
         * Stays null, not empty, when the key is absent, so check it before iterating.
         */
        public List<Contact> contacts;
        public Operator operator;
    }

    /** mpm_operator_login_info.php */
    public static class OperatorLoginInfo extends BaseResponse {
        public String about_project;
        public String operator_email;
        public String hh_help;
        public String operator_address;
        public String login_help;
        public String operator_phone;
    }

    public static class StatEntry {
        /** yyyy-MM-dd */
        public String date;
        public int percent;
    }

    /** mpm_stat_get.php */
    public static class GetStatsResponse extends BaseResponse {
        /**
         * Null when the body has no stat array.
         */
        public List<StatEntry> stat;
    }

    public static class Point {
        public String date;
        public int points;
    }

    /** mpm_point_get.php */
    public static class GetPointsResponse extends BaseResponse {
        /**
         * Sent separately from points; nothing here derives it from the list.
         */
        public int total;
        public List<Point> points;
    }

    public static class Vacation {
        public String id;
        public String time_start;
        public String time_end;
        public int reason;
    }

    /** mpm_vacation_get.php */
    public static class GetVacationsResponse extends BaseResponse {
        public List<Vacation> vacations;
    }

    /** mpm_vacation_set.php */
    public static class SetVacationResponse extends BaseResponse {
        public String id;
    }

    /** mpm_vacation_del.php */
    public static class DeleteVacationResponse extends BaseResponse {
    }

    /** mpm_message_read.php */
    public static class MessageReadResponse extends BaseResponse {
        /**
         * A missing key leaves this false.
         */
        public boolean read;
    }

    /** user.php of the operator portal */
    public static class OperatorLoginInfoResponse extends BaseResponse {
        public String first_name;
        public String middle_name;
        public String city_name;
        /**
         * Like the other counts below, this is 0 when the key is absent.
         */
        public int amount_50;
        public int amount_100;
        public int bonus_q1;
        public int bonus_q2;
        public int bonus_q3;
        public int bonus_q4;
    }
}
