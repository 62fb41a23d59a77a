/*
 * Holds a nested record in plain public fields: an outer envelope with extra, code, message and a
 * DataBean, which holds subNum and a list of SubStrategiesBean. Each strategy carries its own list
 * of TodayRecommendStocksBean, each with an optional SimilarCycleBean, plus one
 * HistoryBackTestBean. Every field is public and also has a getter and setter that read or write
 * that same field, so either access path sees the same value. No method parses, checks or defaults
 * anything, so unset objects and lists stay null and numeric-looking values stay as whatever text
 * was stored.
 */
package com.evtanix.android.dllc.jsonbean;

import java.util.List;

public class GetZhuTiXTData {

    /**
     * Typed as Object, so callers must check its runtime type before casting.
     */
    public Object extra;
    public DataBean data;
    /**
     * The only numeric field in the whole tree; every value below data is a String.
     */
    public int code;
    public String message;

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested type, so it can be created without an enclosing GetZhuTiXTData instance.
     */
    public static class DataBean {

        /**
         * Kept as text; callers must parse it and handle null or non-numeric values themselves.
         */
        public String subNum;
        /**
         * Null until set; it is not replaced with an empty list.
         */
        public List<SubStrategiesBean> subStrategies;

        public String getSubNum() {
            return subNum;
        }

        public void setSubNum(String subNum) {
            this.subNum = subNum;
        }

        /**
         * Returns the stored list itself, so a caller that adds or removes items changes this
         * bean.
         */
        public List<SubStrategiesBean> getSubStrategies() {
            return subStrategies;
        }

        public void setSubStrategies(List<SubStrategiesBean> subStrategies) {
            this.subStrategies = subStrategies;
        }

        /**
         * One entry per strategy, each grouping today's stock list and one backtest summary.
         */
        public static class SubStrategiesBean {

            public String strategyID;
            public String strategyName;
            public String updateTime;
            public String token;
            /**
             * Stored as text like every other value here, so a day count must be parsed before any
             * arithmetic.
             */
            public String backDays;
            /**
             * May be null or empty; code that reads it must handle both before indexing.
             */
            public List<TodayRecommendStocksBean> todayRecommendStocks;
            /**
             * A single object rather than a list, so each strategy holds at most one backtest
             * summary.
             */
            public HistoryBackTestBean historyBackTest;

            public String getStrategyID() {
                return strategyID;
            }

            public void setStrategyID(String strategyID) {
                this.strategyID = strategyID;
            }

            public String getStrategyName() {
                return strategyName;
            }

            public void setStrategyName(String strategyName) {
                this.strategyName = strategyName;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public String getBackDays() {
                return backDays;
            }

            public void setBackDays(String backDays) {
                this.backDays = backDays;
            }

            public List<TodayRecommendStocksBean> getTodayRecommendStocks() {
                return todayRecommendStocks;
            }

            public void setTodayRecommendStocks(List<TodayRecommendStocksBean> todayRecommendStocks) {
                this.todayRecommendStocks = todayRecommendStocks;
            }

            public HistoryBackTestBean getHistoryBackTest() {
                return historyBackTest;
            }

            public void setHistoryBackTest(HistoryBackTestBean historyBackTest) {
                this.historyBackTest = historyBackTest;
            }

            /**
             * Describes one listed stock; price, recommendPrice, fluctuation and maxFluctuation
             * are all Strings, so comparing them needs parsing first, because as text "10.5" sorts
             * before "9.0".
             */
            public static class TodayRecommendStocksBean {

                public String code;
                public String codeName;
                public String price;
                public String recommendPrice;
                public String fluctuation;
                /**
                 * Null when no cycle was stored, so reading start or end needs a null check first.
                 */
                public SimilarCycleBean similarCycle;
                public String maxFluctuation;

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public String getCodeName() {
                    return codeName;
                }

                public void setCodeName(String codeName) {
                    this.codeName = codeName;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getRecommendPrice() {
                    return recommendPrice;
                }

                public void setRecommendPrice(String recommendPrice) {
                    this.recommendPrice = recommendPrice;
                }

                public String getFluctuation() {
                    return fluctuation;
                }

                public void setFluctuation(String fluctuation) {
                    this.fluctuation = fluctuation;
                }

                public SimilarCycleBean getSimilarCycle() {
                    return similarCycle;
                }

                public void setSimilarCycle(SimilarCycleBean similarCycle) {
                    this.similarCycle = similarCycle;
                }

                public String getMaxFluctuation() {
                    return maxFluctuation;
                }

                public void setMaxFluctuation(String maxFluctuation) {
                    this.maxFluctuation = maxFluctuation;
                }

                /**
                 * Holds start and end as separate Strings; nothing checks that start comes before
                 * end.
                 */
                public static class SimilarCycleBean {

                    public String start;
                    public String end;

                    public String getStart() {
                        return start;
                    }

                    public void setStart(String start) {
                        this.start = start;
                    }

                    public String getEnd() {
                        return end;
                    }

                    public void setEnd(String end) {
                        this.end = end;
                    }
                }
            }

            /**
             * Groups four summary values, all kept as unparsed text.
             */
            public static class HistoryBackTestBean {

                public String averageIncome;
                public String daySaleStrategy;
                public String annualYield;
                public String maxWinRate;

                public String getAverageIncome() {
                    return averageIncome;
                }

                public void setAverageIncome(String averageIncome) {
                    this.averageIncome = averageIncome;
                }

                public String getDaySaleStrategy() {
                    return daySaleStrategy;
                }

                public void setDaySaleStrategy(String daySaleStrategy) {
                    this.daySaleStrategy = daySaleStrategy;
                }

                public String getAnnualYield() {
                    return annualYield;
                }

                public void setAnnualYield(String annualYield) {
                    this.annualYield = annualYield;
                }

                public String getMaxWinRate() {
                    return maxWinRate;
                }

                public void setMaxWinRate(String maxWinRate) {
                    this.maxWinRate = maxWinRate;
                }
            }
        }
    }
}
