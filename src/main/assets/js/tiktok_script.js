// Posts the link in #DownloadUrl with the service page's form and hands the reply's HTML to App.showHtml.
(function () {
    var form = document.forms[0];
    form.querySelector('input[name=url]').value = document.getElementById('DownloadUrl').textContent;
    fetch(form.action, {method: 'POST', body: new FormData(form)})
        .then(function (response) { return response.text(); })
        .then(function (html) { App.showHtml(html); });
})();
