package com.jalsavan.healthcheckapp.server;

import com.jalsavan.healthcheckapp.server.ClinicServer.ServerError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the clinic server stand-in: departments, doctors, clinic times, bookings, clinic
 * progress and registration numbers (/Appointment/...), and receipts (/Receipt/...), from
 * data/appointments.json. A clinic's "day" counts from today; its numbers list the other
 * patients' registrations, the appointments hold the customers' own.
 */
public final class AppointmentRoutes {
    /** The customers' appointments: the data file's, then those the app books; a cancel removes one. */
    public static final List<JSONObject> appointments = new ArrayList<>();
    private static final AtomicInteger nextId = new AtomicInteger(100);
    private static JSONObject data;

    private AppointmentRoutes() {
    }

    static void add(ClinicServer server) {
        data = ClinicServer.data("appointments");
        appointments.addAll(list("appointments"));
        server.route("/Appointment/v1.0/getDeptList", request -> data.optJSONArray("departments"));
        server.route("/Appointment/v1.0/getDoctorList", request -> {
            String dept = request.require("deptId");
            return ClinicServer.filter(data.optJSONArray("doctors"), doctor -> dept.equals(doctor.optString("dept")));
        });
        server.route("/Appointment/v1.0/getClinicTimeList", request -> {
            String doctor = request.require("doctorId");
            JSONArray times = new JSONArray();
            for (JSONObject clinic : list("clinics")) {
                if (doctor.equals(clinic.optString("doctor"))) {
                    times.put(clinicView(clinic));
                }
            }
            return times;
        });
        server.route("/Appointment/v1.0/book", request -> {
            String account = request.account();
            JSONObject clinic = find("clinics", request.require("clinicId"));
            synchronized (appointments) {
                String status = status(clinic);
                if (!status.isEmpty()) {
                    throw new ServerError(409, "此時段" + status + "，無法預約");
                }
                for (JSONObject appointment : appointments) {
                    if (account.equals(appointment.optString("account")) && clinic.optString("id").equals(appointment.optString("clinic"))) {
                        throw new ServerError(409, "您已預約此時段");
                    }
                }
                JSONObject appointment = new JSONObject().put("id", "AP" + nextId.getAndIncrement())
                        .put("account", account).put("clinic", clinic.optString("id")).put("number", nextNumber(clinic));
                appointments.add(appointment);
                ClinicServer.log("appointment " + appointment);
                return appointmentView(appointment);
            }
        });
        server.route("/Appointment/v1.0/getAppointmentList", request -> {
            String account = request.account();
            JSONArray mine = new JSONArray();
            synchronized (appointments) {
                for (JSONObject appointment : appointments) {
                    if (account.equals(appointment.optString("account"))) {
                        mine.put(appointmentView(appointment));
                    }
                }
            }
            return mine;
        });
        server.route("/Appointment/v1.0/cancel", request -> {
            String account = request.account();
            String id = request.require("appointmentId");
            synchronized (appointments) {
                if (!appointments.removeIf(a -> id.equals(a.optString("id")) && account.equals(a.optString("account")))) {
                    throw new ServerError(404, "查無此預約");
                }
            }
            ClinicServer.log("appointment " + id + " cancelled");
            return new JSONObject();
        });
        server.route("/Appointment/v1.0/getClinicProgress", request -> {
            JSONArray progress = new JSONArray();
            for (JSONObject clinic : list("clinics")) {
                if (clinic.optInt("day") == 0) {
                    String remark = clinic.optBoolean("stopped") ? "停診" : "尚未開診";
                    JSONArray numbers = numbers(clinic);
                    for (int i = 0; i < numbers.length(); i++) {
                        if ("inProgress".equals(numbers.getJSONObject(i).optString("status"))) {
                            remark = "看診中 " + numbers.getJSONObject(i).optInt("number") + " 號";
                        }
                    }
                    progress.put(new JSONObject().put("clinicId", clinic.optString("id"))
                            .put("code", clinic.optString("period") + clinic.optString("room"))
                            .put("name", find("doctors", clinic.optString("doctor")).optString("name"))
                            .put("startTime", clinic.optString("start")).put("endTime", clinic.optString("end"))
                            .put("remark", remark));
                }
            }
            return progress;
        });
        server.route("/Appointment/v1.0/getClinicNumbers", request -> numbers(find("clinics", request.require("clinicId"))));
        server.route("/Receipt/v1.0/getReceiptList", request -> {
            String account = request.account();
            return ClinicServer.filter(data.optJSONArray("receipts"), receipt -> account.equals(receipt.optString("account")));
        });
    }

    private static List<JSONObject> list(String name) {
        List<JSONObject> items = new ArrayList<>();
        JSONArray array = data.optJSONArray(name);
        for (int i = 0; i < array.length(); i++) {
            items.add(array.optJSONObject(i));
        }
        return items;
    }

    private static JSONObject find(String name, String id) throws ServerError {
        for (JSONObject item : list(name)) {
            if (id.equals(item.optString("id"))) {
                return item;
            }
        }
        throw new ServerError(404, "查無此資料");
    }

    /** Every number of the clinic, 1 to its capacity: a registration's status, booked, or free. */
    private static JSONArray numbers(JSONObject clinic) throws Exception {
        String[] status = new String[clinic.optInt("capacity") + 1];
        JSONArray registered = clinic.optJSONArray("numbers");
        for (int i = 0; i < registered.length(); i++) {
            status[registered.getJSONObject(i).getInt("number")] = registered.getJSONObject(i).getString("status");
        }
        synchronized (appointments) {
            for (JSONObject appointment : appointments) {
                if (clinic.optString("id").equals(appointment.optString("clinic"))) {
                    status[appointment.optInt("number")] = "booked";
                }
            }
        }
        JSONArray numbers = new JSONArray();
        for (int n = 1; n < status.length; n++) {
            numbers.put(new JSONObject().put("number", n).put("status", status[n] == null ? "normal" : status[n]));
        }
        return numbers;
    }

    /** The number after the highest one given out; numbers are not given twice. */
    private static int nextNumber(JSONObject clinic) {
        int highest = 0;
        JSONArray registered = clinic.optJSONArray("numbers");
        for (int i = 0; i < registered.length(); i++) {
            highest = Math.max(highest, registered.optJSONObject(i).optInt("number"));
        }
        synchronized (appointments) {
            for (JSONObject appointment : appointments) {
                if (clinic.optString("id").equals(appointment.optString("clinic"))) {
                    highest = Math.max(highest, appointment.optInt("number"));
                }
            }
        }
        return highest + 1;
    }

    /** What the app shows in place of booking: "停診", "額滿", or "" for a bookable time. */
    private static String status(JSONObject clinic) {
        if (clinic.optBoolean("stopped")) {
            return "停診";
        }
        return nextNumber(clinic) > clinic.optInt("capacity") ? "額滿" : "";
    }

    private static JSONObject clinicView(JSONObject clinic) throws Exception {
        LocalDate date = LocalDate.now().plusDays(clinic.optInt("day"));
        JSONObject doctor = find("doctors", clinic.optString("doctor"));
        return new JSONObject().put("id", clinic.optString("id"))
                .put("date", date.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + "(" + "日一二三四五六".charAt(date.getDayOfWeek().getValue() % 7) + ")")
                .put("period", clinic.optString("period"))
                .put("startTime", clinic.optString("start")).put("endTime", clinic.optString("end"))
                .put("dept", find("departments", doctor.optString("dept")).optString("name"))
                .put("room", clinic.optString("room")).put("location", clinic.optString("location"))
                .put("status", status(clinic)).put("onSite", clinic.optBoolean("onSite"));
    }

    private static JSONObject appointmentView(JSONObject appointment) throws Exception {
        JSONObject clinic = find("clinics", appointment.optString("clinic"));
        return new JSONObject().put("id", appointment.optString("id")).put("number", appointment.optInt("number"))
                .put("doctor", find("doctors", clinic.optString("doctor"))).put("clinic", clinicView(clinic));
    }
}
