/*
 * Holds a list of per-date entries, each pairing a date string with a morning count and an
 * afternoon count. The nested classes are plain mutable holders with no checks, so any field may
 * stay null or zero if it is never set. Each toString calls into the one below it, so printing the
 * result prints the list, every entry and every period as one string.
 */
package com.veldafen.data;

import java.util.List;

public class ReservationRemainderResult {

    /**
     * Package-private and unset by default, so getResults returns null until setResults is called;
     * callers should check for null before iterating.
     */
    List<ReservationRemainderBean> results;

    public List<ReservationRemainderBean> getResults() {
        return results;
    }

    public void setResults(List<ReservationRemainderBean> results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return "ReservationRemainderResult{" +
                "results=" + results +
                '}';
    }

    public static class ReservationRemainderBean {
        private String date;
        private PeriodBean period;

        public String getDate() {
            return date;
        }

        public PeriodBean getPeriod() {
            return period;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setPeriod(PeriodBean period) {
            this.period = period;
        }

        @Override
        public String toString() {
            return "ReservationRemainderBean{" +
                    "date='" + date + '\'' +
                    ", period=" + period +
                    '}';
        }

        /**
         * Both counts are ints that default to 0 when unset, so a missing value reads the same as
         * a real zero.
         */
        public static class PeriodBean {
            private int morning;
            private int afternoon;

            public int getAfternoon() {
                return afternoon;
            }

            public int getMorning() {
                return morning;
            }

            public void setAfternoon(int afternoon) {
                this.afternoon = afternoon;
            }

            public void setMorning(int morning) {
                this.morning = morning;
            }

            @Override
            public String toString() {
                return "PeriodBean{" +
                        "morning=" + morning +
                        ", afternoon=" + afternoon +
                        '}';
            }
        }
    }
}
