package com.jalsavan.healthcheckapp.server;

/** Part of the clinic server stand-in: hands the server each area's paths. */
final class Routes {
    private Routes() {
    }

    static void addAll(ClinicServer server) {
        AccountRoutes.add(server);
        DonationRoutes.add(server);
        ReportRoutes.add(server);
        RecordRoutes.add(server);
        AppointmentRoutes.add(server);
        FeedbackRoutes.add(server);
    }
}
